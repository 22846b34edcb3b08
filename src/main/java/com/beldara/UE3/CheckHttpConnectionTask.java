/*
 * Probes a URL off the UI thread and reports the result to the owning app. doInBackground runs
 * checkConnection, which records the URL, a failure flag and an error code in fields.
 * onPostExecute then reads those fields on the UI thread and calls either the start-load callback
 * or the web-view-error callback.
 */
package com.beldara.UE3;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

final class CheckHttpConnectionTask extends AsyncTask
{
	String url;
	boolean failed;
	int errorCode;
	final UE3JavaApp owner;
	
	CheckHttpConnectionTask( UE3JavaApp app )
	{
		url = "";
		failed = false;
		errorCode = 0;
		owner = app;
	}

	private String checkConnection( String urls[] )
	{
		failed = false;
		errorCode = 0;
		url = urls[0];
		HttpURLConnection con = null;
		try
		{
			if ( !url.startsWith( "fnttp://" ) )
			{
				UE3Log.log( "CheckHttpConnection  Trying connection" );
				con = (HttpURLConnection) new URL( url ).openConnection();
				int responseCode = con.getResponseCode();
				UE3Log.log( "CheckHttpConnection  Got Response=" + responseCode );
				// Only 200 and 302 count as reachable; for example a 404 sets errorCode to 404 and
				// failed to true.
				if ( responseCode != 200 && responseCode != 302 )
				{
					errorCode = responseCode;
					failed = true;
				}
			}
		}
		catch ( Exception exception )
		{
			UE3Log.log( "CheckHttpConnection  Exception=" + exception );
			exception.printStackTrace();
			// -1 marks an exception rather than an HTTP status.
			errorCode = -1;
			failed = true;
		}
		finally
		{
			if ( con != null )
				con.disconnect();
		}
		return "";
	}

	protected final Object doInBackground( Object params[] )
	{
		return checkConnection( (String[]) params );
	}

	protected final void onPostExecute( Object obj )
	{
		UE3Log.log( "CheckHttpConnectionRunnable onPostExecute" );
		if ( !failed )
		{
			UE3Log.log( "CheckHttpConnection  !failed" );
			owner.NativeCallback_OnStartWebLoadWithRequest( url );
		} else
		{
			UE3Log.log( "CheckHttpConnection  Error Code=" + errorCode );
			owner.NativeCallback_OnWebViewError( errorCode );
		}
	}

}
