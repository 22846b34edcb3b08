/*
 * Starts the player as soon as it reports that preparation has finished.
 */
package com.beldara.UE3;

import android.media.MediaPlayer;

final class MediaPreparedListener implements android.media.MediaPlayer.OnPreparedListener
{
	MediaPreparedListener( MediaPrepareRunnable runnable ) {
	    parent = runnable;
	}

	final MediaPrepareRunnable parent;

	public final void onPrepared( MediaPlayer mp ) { mp.start(); }
}
