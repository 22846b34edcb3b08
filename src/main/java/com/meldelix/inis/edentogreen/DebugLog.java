/*
 * Gates android.util.Log.d behind one static flag shared by all callers. The flag starts true, so
 * messages before setLoggingEnabled is called are always written. logException keeps only the
 * exception message, not the stack trace.
 */
package com.meldelix.inis.edentogreen;

import android.util.Log;

/**
 * Debug-level logging under the tag FlowerGame. FlowerGame turns it off for shipping builds.
 */
final class DebugLog {

	private static boolean enabled = true;

	static void log(String message) {
		if (enabled) {
			Log.d("FlowerGame", message);
		}
	}

	static void logException(String message, Exception e) {
		if (enabled) {
			Log.d("FlowerGame", "EXCEPTION: " + message + " : " + e.getMessage());
		}
	}

	static void setLoggingEnabled(boolean loggingEnabled) {
		enabled = loggingEnabled;
	}
}
