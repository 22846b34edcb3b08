/*
 * Nothing in this stub writes regId; only setRegisteredOnServer writes to the preferences.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stand-in for Google Cloud Messaging's registrar. Its state is
 * kept in the SharedPreferences file "com.google.android.gcm": the registration id ("regId") and
 * whether the game's server knows it ("onServer"). A registration request goes to the Google
 * services package as on a device, but no push server answers it here.
 */
public final class GCMRegistrar {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	/** Checks that the device has the Google services package. */
	public static void checkDevice(Context context) {
		try {
			// The library also throws when the API level is too old; this stub checks only the
			// package.
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
	}

	/** The registration id, "" before one was received. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	/** Asks for a registration id for the sender. */
	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}

	/** Whether the game's server has the registration id. */
	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean("onServer", false);
	}

	/** Records whether the game's server knows the registration id. */
	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}
}
