/*
 * Stops and releases the media player and resets a positive video state to 0. It also removes the
 * video surface from its parent and clears both fields, so a later start builds fresh ones.
 */
package com.beldara.UE3;

import android.view.ViewGroup;

final class StopVideoRunnable implements Runnable
{

	StopVideoRunnable( UE3JavaApp app )
	{
		this.app = app;
	}

	final UE3JavaApp app;

	public final void run()
	{
		UE3Log.log( "StopVideo called" );
		if ( app.mediaPlayer != null )
		{
			UE3Log.log( "Stopping video" );
			app.mediaPlayer.stop();
			app.mediaPlayer.release();
			app.mediaPlayer = null;
			if ( app.videoState > 0 )
				app.setVideoState( 0 );
		}
		if ( app.videoSurfaceView != null )
		{
			((ViewGroup)app.videoSurfaceView.getParent()).removeView( app.videoSurfaceView );
			app.videoSurfaceView = null;
		}
	}
}
