/*
 * Sits between an ad and the game's callback for one slot. Each event is forwarded only when a
 * callback exists, and the activity-side work runs either way. A null callback therefore only
 * skips forwarding. Clearing the progress view on show and finishing the activity on close always
 * happen.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.ads.Ad;
import com.meldelix.sdk.mobileads.model.AdNotification;

/**
 * The ad's listener on ZMobileAdActivity: passes the ad's events on to the slot's callback, drops
 * the progress view once the ad shows, and ends the screen when the ad closes.
 */
final class ListenerAdapter implements AdCallback {

    final ZMobileAdActivity activity;
    final String slotName;
    final String requestId;
    final AdCallback callback;

    ListenerAdapter(ZMobileAdActivity activity, String slotName, String requestId, AdCallback callback) {
        this.activity = activity;
        this.slotName = slotName;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public void onNotification(Ad ad, AdNotification notification) {
        if (callback != null) {
            callback.onNotification(ad, notification);
        }
    }

    @Override
    public void onAdShown(Ad ad) {
        // Cleared before forwarding, so the callback runs after the progress view is gone.
        ZMobileAdActivity.clearProgressView(activity);
        if (callback != null) {
            callback.onAdShown(ad);
        }
    }

    @Override
    public void onAdClosed(Ad ad) {
        // Forwarding comes first, so the callback runs before the activity's finishAd.
        if (callback != null) {
            callback.onAdClosed(ad);
        }
        activity.finishAd();
    }
}
