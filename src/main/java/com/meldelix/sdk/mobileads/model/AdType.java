/*
 * Read through Creative.getType; these two values are the only kinds.
 */
package com.meldelix.sdk.mobileads.model;

/** The kind of an ad's creative; an incentivized ad rewards the player for watching. */
public enum AdType {
    Interstitial,
    Incentivized
}
