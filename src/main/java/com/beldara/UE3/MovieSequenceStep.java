package com.beldara.UE3;

final class MovieSequenceStep implements Runnable
{
    final UE3JavaApp app;
    final int index;
    
    MovieSequenceStep(UE3JavaApp app, int i)
    {
        this.app = app;
        index = i;
    }

    public final void run()
    {
        // Hide the finished movie view (4 is View.INVISIBLE) before starting the next movie or
        // tearing down.
        app.movieView.setVisibility(4);
        // The index is zero-based. With movieCount 3, steps 0 and 1 start the next movie and step
        // 2 ends the sequence.
        if (index < app.movieCount - 1)
        {
			app.playMovie(index + 1);
		}
        else
        {
            // The background is cleared and hidden before native code is told the movies are done.
            app.finishMovies();
            app.surfaceView.setBackgroundColor(0);
            app.surfaceView.getBackground().setVisible(false, false);
            app.NativeCallback_MovieFinished();
        }
    }
}
