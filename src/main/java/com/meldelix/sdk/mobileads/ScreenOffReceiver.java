/*
 * Listens to broadcasts on behalf of one activity. Screen-off pauses the current ad, but only if
 * it is closable. Any other delivered action resumes the ad, and only while the activity is marked
 * resumed.
 */
package com.meldelix.sdk.mobileads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Pauses a closable ad while the screen is off, and resumes it once the user is back. */
final class ScreenOffReceiver extends BroadcastReceiver {

    final ZMobileAdActivity activity;

    ScreenOffReceiver(ZMobileAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            if (activity.currentAd instanceof ClosableAd) {
                ((ClosableAd) activity.currentAd).pause();
            }
        } else if (activity.resumed) {
            activity.resumeAd();
        }
    }
}
