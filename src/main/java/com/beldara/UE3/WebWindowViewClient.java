package com.beldara.UE3;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebWindowViewClient extends WebViewClient
{

	WebWindowViewClient( StartWebWindowRunnable startwebwindowrunnable )
	{
		super();
		parent = startwebwindowrunnable;
	}

	final StartWebWindowRunnable parent;

	public final boolean shouldOverrideUrlLoading( WebView view, String url )
	{
		if ( url == null || !url.startsWith( "market://" ) )
			if ( url != null && url.startsWith( "fnttp://" ) )
			{
				UE3Log.log( (new StringBuilder( "WebWindowView:shouldOverrideUrlLoading  Got FNTTP Url=" ) ).append( url ).toString() );
				view.loadUrl( url );
			} else
			{
				view.loadUrl( url );
				UE3Log.log( (new StringBuilder( "WebWindowView:shouldOverrideUrlLoading  Url=" ) ).append( url ).toString() );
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
				UE3Log.log( (new StringBuilder( "WebWindowView:onPageFinished  Url=" ) ).append( url ).toString() );
				(new CheckHttpConnectionTask(parent.app,( byte ) 0 )).execute( new String[] {
					url
				});
			}
	}

	public final void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
	{
		if ( !failingUrl.startsWith( "fnttp://" ) )
			UE3Log.log( (new StringBuilder( "WebWindowView:onReceivedError  errorCode=" ) ).append( errorCode ).append( ", description=" ).append( description ).append( ", failingUrl=" ).append( failingUrl ).toString() );
	}
}
