/*
 * Produces only a warning-level log line holding the slot, the request id and the code; null
 * values print as "null".
 */
package com.meldelix.sdk.mobileads.reporting;

import android.util.Log;

/** Reports ad slots that could not be served: logged. */
public final class AdErrorReporter {

    public static void reportError(String slotName, AdErrorCode code, String requestId) {
        Log.w("AdErrorReporter", "slot " + slotName + " request " + requestId + ": " + code);
    }
}
