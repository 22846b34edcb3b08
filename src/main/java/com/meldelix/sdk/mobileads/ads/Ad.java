/*
 * Contract for a loaded ad: its listener, its data, its display flags and destroy to end it.
 * getListener returns an AdListener, which ListenerAdapter implements through AdCallback.
 */
package com.meldelix.sdk.mobileads.ads;

import android.view.View;

import com.meldelix.sdk.mobileads.model.AdData;

/** One loaded ad, shown by ZMobileAdActivity. */
public interface Ad {
    AdListener getListener();
    AdData getAdData();
    boolean isFullScreen();
    /** The view that shows the ad, null before it is shown. */
    View getParent();
    boolean isDismissedOnLeave();
    boolean isPlayingVideo();
    void destroy();
}
