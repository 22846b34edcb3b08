/*
 * Holds one static flag that gates every billing debug line; logging stays on until
 * setEnabled(false) is called.
 */
package com.meldelix.inis.edentogreen.billing.util;

import android.util.Log;

/**
 * Turns the billing helper's debug log on or off.
 */
public final class DebugSwitch {

	private static boolean enabled = true;

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	static void log(String message) {
		if (enabled) {
			Log.d("BillingHelper", message);
		}
	}
}
