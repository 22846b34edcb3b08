/*
 * Forwards JavaScript console messages from the web window to the Android log, with their line
 * number and source.
 */
package com.beldara.UE3;

import android.util.Log;
import android.webkit.WebChromeClient;

final class WebWindowChromeClient extends WebChromeClient
{

	WebWindowChromeClient( StartWebWindowRunnable runnable )
	{
		parent = runnable;
	}

	final StartWebWindowRunnable parent;

	public final void onConsoleMessage( String message, int lineNumber, String sourceID )
	{
		Log.d( "MyApplication", message + " -- From line " + lineNumber + " of " + sourceID );
	}
}
