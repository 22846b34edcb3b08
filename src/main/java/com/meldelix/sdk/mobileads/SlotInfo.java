/*
 * Immutable holder that keeps a slot's callback, its raw untyped parameter map and its config
 * together as one value. The map is held by reference.
 */
package com.meldelix.sdk.mobileads;

import com.meldelix.sdk.mobileads.model.AdConfig;

import java.util.Map;

/** A pending ad slot: who hears it, its request parameters and its settings. */
final class SlotInfo {
    final AdCallback callback;
    final Map params;
    final AdConfig config;

    SlotInfo(AdCallback callback, Map params, AdConfig config) {
        this.callback = callback;
        this.params = params;
        this.config = config;
    }
}
