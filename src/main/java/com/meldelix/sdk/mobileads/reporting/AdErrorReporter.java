package com.meldelix.sdk.mobileads.reporting;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Reports ad slots that could not be served: logged and kept in reported ("slot code request"). */
public final class AdErrorReporter {

	public static final List<String> reported = new ArrayList<String>();

	public static void reportError(String slotName, AdErrorCode code, String requestId) {
		Log.w("AdErrorReporter", "slot " + slotName + " request " + requestId + ": " + code);
		reported.add(slotName + " " + code + " " + requestId);
	}
}
