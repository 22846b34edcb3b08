package com.beldara.UE3;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes a URL in the background, then reports start-load or an error to the owner on the UI
 * thread.
 */
final class CheckHttpConnectionTask extends AsyncTask
{
	String url;
	boolean failed;
	int errorCode;
	final UE3JavaApp owner;
	
	private CheckHttpConnectionTask( UE3JavaApp app )
	{
		super();
		url = "";
		failed = false;
		errorCode = 0;
		owner = app;
	}

	/**
	 * The only entry point; the byte argument is ignored.
	 */
	CheckHttpConnectionTask( UE3JavaApp app, byte unused )
	{
		this( app );
	}

	/**
	 * Results travel through failed, errorCode and url, not the return value, and all three are
	 * reset first. Only urls[0] is checked.
	 */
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
				URL url1 = new URL( url );
				UE3Log.log( "CheckHttpConnection  Trying connection" );
				con = (HttpURLConnection) url1.openConnection();
				int responseCode = con.getResponseCode();
				UE3Log.log( (new StringBuilder( "CheckHttpConnection  Got Response=" ) ).append( responseCode ).toString() );
				// Only 200 and 302 pass; any other status becomes errorCode.
				if ( responseCode != 200 && responseCode != 302 )
				{
					errorCode = responseCode;
					failed = true;
				}
			}
		}
		catch ( Exception exception )
		{
			UE3Log.log( (new StringBuilder( "CheckHttpConnection  Exception=" ) ).append( exception ).toString() );
			exception.printStackTrace();
			// -1 marks a connection exception rather than an HTTP status.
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
			UE3Log.log( (new StringBuilder( "CheckHttpConnection  Error Code=" ) ).append( errorCode ).toString() );
			owner.NativeCallback_OnWebViewError( errorCode );
		}
	}

}
