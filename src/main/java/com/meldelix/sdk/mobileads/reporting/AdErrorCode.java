/*
 * UNKNOWN is the only code; PrecacheTask reports it when no ad is precached.
 */
package com.meldelix.sdk.mobileads.reporting;

/** Why an ad slot could not be served. */
public enum AdErrorCode {
    UNKNOWN
}
