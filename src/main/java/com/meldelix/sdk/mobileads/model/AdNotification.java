/*
 * The only value is W2EActivityStarted; listeners receive it through onNotification.
 */
package com.meldelix.sdk.mobileads.model;

/** Notifications an ad's listener hears besides shown and closed. */
public enum AdNotification {
    W2EActivityStarted
}
