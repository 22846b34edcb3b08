/*
 * Immutable wrapper of one AdType; the constructor accepts null unchecked.
 */
package com.meldelix.sdk.mobileads.model;

/** What an ad shows. */
public class Creative {
    private final AdType type;

    public Creative(AdType type) {
        this.type = type;
    }

    public AdType getType() {
        return type;
    }
}
