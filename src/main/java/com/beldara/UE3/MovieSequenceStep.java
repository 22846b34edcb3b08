/*
 * Moves through the list of movies after one ends: it plays the next index, or after the last one
 * it ends playback and tells native code.
 */
package com.beldara.UE3;

import android.view.View;

final class MovieSequenceStep implements Runnable
{
    final UE3JavaApp app;
    final int index;
    
    MovieSequenceStep(UE3JavaApp app, int index)
    {
        this.app = app;
        this.index = index;
    }

    public final void run()
    {
        // Hide the finished movie view before starting the next movie or tearing down.
        app.movieView.setVisibility(View.INVISIBLE);
        // index is the movie that just finished, so with movieCount 3, index 1 plays movie 2 and
        // index 2 takes the else branch.
        if (index < app.movieCount - 1)
        {
			app.playMovie(index + 1);
		}
        else
        {
            app.finishMovies();
            // A color of 0 is fully transparent, which clears the backdrop behind the movie.
            app.surfaceView.setBackgroundColor(0);
            app.surfaceView.getBackground().setVisible(false, false);
            app.NativeCallback_MovieFinished();
        }
    }
}
