/*
 * Immutable wrapper of one AdProvider, read by getProvider; null is accepted unchecked.
 */
package com.meldelix.sdk.mobileads.model;

/** The network that serves an ad. */
public class Network {
    private final AdProvider provider;

    public Network(AdProvider provider) {
        this.provider = provider;
    }

    public AdProvider getProvider() {
        return provider;
    }
}
