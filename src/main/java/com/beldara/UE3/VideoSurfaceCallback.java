/*
 * Reacts to the video surface's lifecycle, and only creation does work. When the created surface
 * is the app's current video surface and no player exists yet, it configures a new MediaPlayer for
 * the path. It then hands preparation to a background thread, and hostApp gets the completion
 * events.
 */
package com.beldara.UE3;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

final class VideoSurfaceCallback implements SurfaceHolder.Callback
{
	VideoSurfaceCallback( StartVideoRunnable runnable ) {
		parent = runnable;
	}

	final StartVideoRunnable parent;

	public final void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
		UE3Log.log( "StartVideo.surfaceChanged called" );
	}

	public final void surfaceCreated( SurfaceHolder holder ) {
		UE3Log.log( "StartVideo.surfaceCreated called" );

		// The holder check ignores callbacks from a surface that has since been replaced, and the
		// null player check keeps a second creation from building another player.
		if ( parent.app.videoSurfaceView != null && parent.app.mediaPlayer == null && holder == parent.app.videoSurfaceView.getHolder() ) {
			try {
				parent.app.mediaPlayer = new MediaPlayer();
				parent.app.mediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
				parent.app.mediaPlayer.reset();
				parent.app.mediaPlayer.setDataSource( parent.videoPath );
				parent.app.mediaPlayer.setDisplay( holder );
				parent.app.mediaPlayer.setOnCompletionListener( parent.hostApp );

				parent.app.moviePrepareThread = new Thread( new MediaPrepareRunnable( parent.app, parent.app.mediaPlayer, parent.hostApp ), "MoviePrepareThread" );
				parent.app.moviePrepareThread.start();
			}
			catch( Exception e ) {
				parent.app.stopVideo();
				UE3Log.log( "EXCEPTION - Couldn't start video: " + parent.videoPath );
			}
		}
	}

	public final void surfaceDestroyed( SurfaceHolder holder ) {
		UE3Log.log( "StartVideo.surfaceDestroyed called" );
	}
}
