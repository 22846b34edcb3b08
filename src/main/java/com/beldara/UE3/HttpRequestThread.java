/*
 * Performs one HTTP request on its own thread and delivers the outcome to the owning app through
 * native callbacks. The caller sets url, requestId and optionally postBody before start. A null
 * postBody sends a gzip-accepting GET, and anything else sends a form-encoded POST. Redirects are
 * not followed, so a 3xx comes back as is, with its Location header as the redirect URL. Each run
 * builds its own client and shuts its connection manager down at the end, whatever the outcome.
 */
package com.beldara.UE3;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

final class HttpRequestThread extends Thread
{
	public String url;
	/**
	 * null selects GET; any non-null body, even an empty one, selects POST.
	 */
	public String postBody = null;
	public int requestId;
	final UE3JavaApp owner;

	HttpRequestThread( UE3JavaApp app)
	{
		owner = app;
	}

	public final void run()
	{
		DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
		defaulthttpclient.setRedirectHandler( new NoRedirectHandler( this ) );
		try
		{
			HttpUriRequest httpurirequest;
			if ( postBody == null )
			{
				HttpGet httpget = new HttpGet( url );
				httpget.setHeader( "Accept-Encoding", "gzip" );
				httpurirequest = httpget;
			} else
			{
				HttpPost httppost = new HttpPost( url );
				httppost.setHeader( "Content-Type", "application/x-www-form-urlencoded" );
				httppost.setHeader( "Accept-Encoding", "gzip" );
				httppost.setEntity( new StringEntity( postBody, "UTF-8" ) );
				httpurirequest = httppost;
			}
			HttpResponse httpresponse = defaulthttpclient.execute( httpurirequest );
			int responseCode = httpresponse.getStatusLine().getStatusCode();
			// Empty when the response has no Location header; because redirects are off, a 302
			// carries its target here.
			String redirectUrl = httpresponse.getFirstHeader( "Location" ) == null ? "" : httpresponse.getFirstHeader( "Location" ).getValue();
			// Only a 200 response passes the body as raw bytes; other codes pass it as UTF-8 text, empty
			// when the response has none (204).
			if ( responseCode == 200 )
			{
				byte bytes[] = EntityUtils.toByteArray( httpresponse.getEntity() );
				owner.NativeCallback_onHttpResponseByte( requestId, responseCode, bytes, bytes.length, redirectUrl );
			} else
			{
				String httpBody = httpresponse.getEntity() == null ? "" : EntityUtils.toString( httpresponse.getEntity(), "UTF-8" );
				owner.NativeCallback_onHttpResponse( requestId, responseCode, httpBody, redirectUrl );
			}
		}
		catch ( ClientProtocolException clientprotocolexception )
		{
			// Protocol and I/O failures report status -1, with the exception text as the body and
			// an empty redirect URL.
			owner.NativeCallback_onHttpResponse( requestId, -1, clientprotocolexception.toString(), "" );
		}
		catch ( IOException ioexception )
		{
			owner.NativeCallback_onHttpResponse( requestId, -1, ioexception.toString(), "" );
		}
		finally
		{
			defaulthttpclient.getConnectionManager().shutdown();
		}
	}
}
