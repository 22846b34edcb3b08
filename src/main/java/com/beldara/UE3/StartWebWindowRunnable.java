/*
 * Places a web window over part of the screen. Position and size arrive as fractions of the
 * surface and are converted to pixels using app.surfaceWidth, surfaceHeight and scaleFactor. The
 * window is a vertical LinearLayout whose padding offsets a single WebView. The new layout and
 * view replace app.webLayout and app.webView, and the WebView gets clients that route page events
 * back to the app.
 */
package com.beldara.UE3;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

final class StartWebWindowRunnable implements Runnable
{
	StartWebWindowRunnable( UE3JavaApp app, UE3JavaApp owner, String url, float startX, float startY, float width, float height )
	{
		this.app = app;
		UE3Log.log( "StartWebWindowRunnable:StartWebWindowRunnable    Url=" + url + "  StartX=" + startX + "  StartY=" + startY + "  Width=" + width + "  Height=" + height );
		this.owner = owner;
		this.url = url;
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
	}

	final UE3JavaApp app;
	private final String url;
	private final float startX;
	private final float startY;
	private final float width;
	private final float height;
	private final UE3JavaApp owner;

	/**
	 * Builds a new web window on each call; an earlier one is hidden, removed from the content view
	 * where it is still in it (a scale change detaches it) and its WebView destroyed.
	 */
	public final void run()
	{
		UE3Log.log( "StartWebWindowRunnable:Run  Url=" + url + "  StartX=" + startX + "  StartY=" + startY + "  Width=" + width + "  Height=" + height );
		if ( app.webLayout != null )
		{
			UE3Log.log( "StartWebWindowRunnable:Run  (HIDE WINDOW)" );
			app.webLayout.setVisibility( View.INVISIBLE );
			if ( app.webLayout.getParent() != null )
				( (ViewGroup)app.webLayout.getParent() ).removeView( app.webLayout );
			app.webView.destroy();
		}
		// Offsets are divided by scaleFactor but sizes are not; for example, with surfaceWidth
		// 1000, startX 0.2, scaleFactor 2 and width 0.5, x is 100 and sizeX is 500.
		int x = (int)( app.surfaceWidth * startX / app.scaleFactor );
		int y = (int)( app.surfaceHeight * startY / app.scaleFactor );
		int sizeX = (int)( app.surfaceWidth * width );
		int sizeY = (int)( app.surfaceHeight * height );
		UE3Log.log( "StartWebWindowRunnable:Run  surfaceWidth=" + app.surfaceWidth + "  surfaceHeight=" + app.surfaceHeight + "  StartX=" + x + "  StartY=" + y + "  SizeX=" + sizeX + "  SizeY=" + sizeY );

		app.webLayout = new LinearLayout( owner );
		app.webLayout.setOrientation( LinearLayout.VERTICAL );
		app.webView = new WebView( owner );
		WebSettings websettings = app.webView.getSettings();
		websettings.setUseWideViewPort( true );
		websettings.setJavaScriptEnabled( true );
		app.webView.loadUrl( url );
		app.webLayout.addView( app.webView, 0 );
		// Padding places the WebView at (x, y) inside the layout, which is why the layout size
		// below adds the offsets to the window size.
		app.webLayout.setPadding( x, y, 0, 0 );

		ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams( x + sizeX, y + sizeY );
		app.addContentView( app.webLayout, layoutparams );
		app.webView.requestFocus();
		app.webLayout.requestFocus();
		app.webView.setWebViewClient( new WebWindowViewClient( this ) );
		app.webView.setWebChromeClient( new WebWindowChromeClient( this ) );
		app.webView.setOnLongClickListener( new WebWindowLongClickListener( this ) );
	}
}
