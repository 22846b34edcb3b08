package com.meldelix.sdk.mobileads.ads;

/** An ad shown between two screens of the game. */
public interface InterstitialAd extends Ad {
}
