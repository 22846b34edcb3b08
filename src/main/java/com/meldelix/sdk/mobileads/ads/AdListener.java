/*
 * Base listener; AdCallback adds the close event, and ListenerAdapter implements both.
 */
package com.meldelix.sdk.mobileads.ads;

import com.meldelix.sdk.mobileads.model.AdNotification;

/** Hears what an ad does on screen. */
public interface AdListener {
    void onNotification(Ad ad, AdNotification notification);
    void onAdShown(Ad ad);
}
