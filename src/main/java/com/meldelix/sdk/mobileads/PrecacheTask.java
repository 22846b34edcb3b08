/*
 * Uses AsyncTask. doInBackground takes the slot's precached ad off the main thread. onPostExecute,
 * on the main thread, then either installs that ad as the activity's current ad or reports the
 * slot and finishes. currentAd is set before showProgress and notifyAdStarted, so everything after
 * it sees the new ad.
 */
package com.meldelix.sdk.mobileads;

import android.os.AsyncTask;

import com.meldelix.sdk.mobileads.ads.Ad;
import com.meldelix.sdk.mobileads.reporting.AdErrorCode;
import com.meldelix.sdk.mobileads.reporting.AdErrorReporter;

/**
 * Takes the ad precached for a slot and shows it on ZMobileAdActivity; without one the slot is
 * reported as UNKNOWN and the screen ends.
 */
final class PrecacheTask extends AsyncTask<Void, Void, Ad> {

    final ZMobileAdActivity activity;
    final String slotName;
    final String requestId;

    PrecacheTask(ZMobileAdActivity activity, String slotName, String requestId) {
        this.activity = activity;
        this.slotName = slotName;
        this.requestId = requestId;
    }

    @Override
    protected Ad doInBackground(Void... unused) {
        // A null return is possible and is handled in onPostExecute.
        return AdManager.getInstance().takePrecachedAd(slotName, activity.createCallback(slotName, requestId, null), activity);
    }

    @Override
    protected void onPostExecute(Ad ad) {
        // No precached ad: the slot is logged as UNKNOWN with its request id, and the activity
        // finishes without showing anything.
        if (ad == null) {
            AdErrorReporter.reportError(slotName, AdErrorCode.UNKNOWN, requestId);
            activity.finishAd();
            return;
        }
        activity.currentAd = ad;
        activity.showProgress();
        ZMobileAdActivity.notifyAdStarted(ad);
    }
}
