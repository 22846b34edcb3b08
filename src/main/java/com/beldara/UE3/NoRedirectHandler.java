/*
 * Redirect handler that never requests a redirect, so the HTTP client hands 3xx responses to
 * HttpRequestThread unchanged, with their Location header.
 */
package com.beldara.UE3;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler implements RedirectHandler
{
	NoRedirectHandler( HttpRequestThread thread )
	{
		owner = thread;
	}

	final HttpRequestThread owner;

	public final URI getLocationURI( HttpResponse httpresponse, HttpContext httpcontext )
	{
		return null;
	}

	public final boolean isRedirectRequested( HttpResponse httpresponse, HttpContext httpcontext )
	{
		return false;
	}
}
