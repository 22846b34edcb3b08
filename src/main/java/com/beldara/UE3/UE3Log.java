/*
 * Debug logging under the tag UE3, with one switch that turns both plain and exception messages on
 * or off; both start enabled.
 */
package com.beldara.UE3;

import android.util.Log;

final class UE3Log
{
	private static boolean debugEnabled = true;
	private static boolean exceptionEnabled = true;

	public static void log( String message )
	{
		if ( debugEnabled )
			Log.d( "UE3", message );
	}

	public static void logException( String message, Exception e )
	{
		if ( exceptionEnabled )
			Log.d( "UE3", "EXCEPTION: " + message + " : " + e.getMessage() );
	}

	public static void setEnabled( boolean enabled )
	{
		debugEnabled = enabled;
		exceptionEnabled = enabled;
	}
}
