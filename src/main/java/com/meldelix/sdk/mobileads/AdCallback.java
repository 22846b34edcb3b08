/*
 * Adds the close event to AdListener's shown and notification events for one ad slot.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.ads.Ad;
import com.meldelix.sdk.mobileads.ads.AdListener;

/** What the game hears of an ad slot: the ad's events and its close. */
public interface AdCallback extends AdListener {
    void onAdClosed(Ad ad);
}
