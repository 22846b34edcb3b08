/*
 * Immutable pairing of a Creative, which gives the ad type, and a Network, which gives the
 * provider. Either may be null, since the constructor checks nothing.
 */
package com.meldelix.sdk.mobileads.model;

/** An ad's creative and the network that serves it. */
public class AdData {
    private final Creative creative;
    private final Network network;

    public AdData(Creative creative, Network network) {
        this.creative = creative;
        this.network = network;
    }

    public Creative getCreative() {
        return creative;
    }

    public Network getNetwork() {
        return network;
    }
}
