package com.meldelix.sdk.mobileads.model;

/** A slot's ad settings, handed to AdManager.loadAd. */
public class AdConfig {
}
