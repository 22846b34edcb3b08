/*
 * takePrecachedAd removes the mark that precache set, so a slot yields at most one BlankAd per
 * take; precaching the same slot twice before a take still gives just one.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.view.View;

import com.meldelix.sdk.mobileads.ads.Ad;
import com.meldelix.sdk.mobileads.ads.AdListener;
import com.meldelix.sdk.mobileads.ads.InterstitialAd;
import com.meldelix.sdk.mobileads.model.AdConfig;
import com.meldelix.sdk.mobileads.model.AdData;
import com.meldelix.sdk.mobileads.model.AdProvider;
import com.meldelix.sdk.mobileads.model.AdType;
import com.meldelix.sdk.mobileads.model.Creative;
import com.meldelix.sdk.mobileads.model.Network;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad service behind ZMobileAdActivity, which can't be had here. Every load gives
 * a plain incentivized full-screen ad that shows blank and can be closed; precache(slot) keeps one
 * ready for a slot.
 */
public final class AdManager {

    private static final AdManager instance = new AdManager();
    private final Set<String> precached = new HashSet<String>();

    public static AdManager getInstance() {
        return instance;
    }

    public Ad loadAd(String slotName, Map params, AdCallback callback, Activity activity, AdConfig config, String requestId) {
        return new BlankAd(activity, callback);
    }

    public synchronized void precache(String slotName) {
        precached.add(slotName);
    }

    /** The ad precached for the slot, or null. */
    public synchronized Ad takePrecachedAd(String slotName, AdCallback callback, Activity activity) {
        return precached.remove(slotName) ? new BlankAd(activity, callback) : null;
    }

    /** A blank full-screen ad; closing it tells its listener. */
    static final class BlankAd implements InterstitialAd, ClosableAd {
        private final AdCallback listener;
        private final View view;

        BlankAd(Activity activity, AdCallback listener) {
            this.listener = listener;
            this.view = new View(activity);
        }

        public AdListener getListener() { return listener; }
        public AdData getAdData() { return new AdData(new Creative(AdType.Incentivized), new Network(AdProvider.Direct)); }
        public boolean isFullScreen() { return true; }
        public View getParent() { return view; }
        public boolean isDismissedOnLeave() { return true; }
        public boolean isPlayingVideo() { return false; }
        public void destroy() { }
        public void pause() { }
        public void resume() { }
        public void close() { listener.onAdClosed(this); }
    }
}
