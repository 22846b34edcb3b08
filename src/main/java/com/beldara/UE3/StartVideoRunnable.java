/*
 * Starts video playback in two steps. This runnable adds a surface that fills the content area,
 * set on top of other views, and registers VideoSurfaceCallback. That callback creates the media
 * player once the surface exists. app receives the surface, while hostApp supplies the view
 * context.
 */
package com.beldara.UE3;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

final class StartVideoRunnable implements Runnable
{
	StartVideoRunnable( UE3JavaApp app, UE3JavaApp hostApp, String videoPath ) { this.app = app;	this.hostApp = hostApp; this.videoPath = videoPath; }
	final UE3JavaApp app;
	final UE3JavaApp hostApp;
	final String videoPath;

	public final void run()
	{
		//	Create new surface to play movie on
		app.videoSurfaceView = new SurfaceView( hostApp );
		app.videoSurfaceView.setZOrderOnTop( true );
		SurfaceHolder holder = app.videoSurfaceView.getHolder();
		holder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
		holder.addCallback( new VideoSurfaceCallback( this ) );
		// The video fills the content area.
		app.addContentView( app.videoSurfaceView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );

		UE3Log.log( "Video triggered: " + videoPath );
	}
}
