/*
 * Static slots for shared preferences, an activity and a context, shared across the package.
 */
package com.beldara.UE3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

final class AppGlobals
{
	public static SharedPreferences prefs;
	static Activity activity;
	static Context context;
}
