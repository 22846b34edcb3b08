/*
 * Read through Network.getProvider; Direct versus ThirdParty is the only distinction.
 */
package com.meldelix.sdk.mobileads.model;

/** Who serves an ad: the ad service itself or a third-party network. */
public enum AdProvider {
    Direct,
    ThirdParty
}
