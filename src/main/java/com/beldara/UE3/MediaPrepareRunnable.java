/*
 * Prepares a media player synchronously, run on the MoviePrepareThread that VideoSurfaceCallback
 * starts. Playback begins from the prepared listener, and any failure is logged and the video
 * stopped through owner.
 */
package com.beldara.UE3;

import android.media.MediaPlayer;

public final class MediaPrepareRunnable implements Runnable
{
	public MediaPrepareRunnable( UE3JavaApp app, MediaPlayer player, UE3JavaApp owner )
	{
		this.app = app;
		this.player = player;
		this.owner = owner;
	}

	final UE3JavaApp app;
	private MediaPlayer player;
	private UE3JavaApp owner;

	public final void run()
	{
		try
		{
			// The listener is set before prepare so that the prepared event starts playback.
			player.setOnPreparedListener( new MediaPreparedListener( this ) );
			player.prepare();
		}
		catch ( Exception exception )
		{
			UE3Log.logException( "Couldn't start video!!!", exception );
			owner.stopVideo();
		}
	}
}
