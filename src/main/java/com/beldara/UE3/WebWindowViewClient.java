package com.beldara.UE3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebWindowViewClient extends WebViewClient
{

	WebWindowViewClient( StartWebWindowRunnable runnable )
	{
		parent = runnable;
	}

	final StartWebWindowRunnable parent;

	public final boolean shouldOverrideUrlLoading( WebView view, String url )
	{
		if ( url == null || !url.startsWith( "market://" ) )
			if ( url != null && url.startsWith( "fnttp://" ) )
			{
				UE3Log.log( "WebWindowView:shouldOverrideUrlLoading  Got FNTTP Url=" + url );
				view.loadUrl( url );
			} else
			{
				view.loadUrl( url );
				UE3Log.log( "WebWindowView:shouldOverrideUrlLoading  Url=" + url );
			}
		return true;
	}

	public final void onPageFinished( WebView view, String url )
	{
		if ( url == null || !url.startsWith( "market://" ) )
			if ( url != null && url.startsWith( "fnttp://" ) )
			{
				parent.app.NativeCallback_OnStartWebLoadWithRequest( url );
				parent.app.NativeCallback_GotFnttpUrl( url );
			} else
			{
				super.onPageFinished( view, url );
				UE3Log.log( "WebWindowView:onPageFinished  Url=" + url );
				(new CheckHttpConnectionTask( parent.app )).execute( new String[] {
					url
				});
			}
	}

	public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
	{
		if ( !failingUrl.startsWith( "fnttp://" ) )
			UE3Log.log( "WebWindowView:onReceivedError  errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl );
	}
}
