/*
 * Removes the movie and overlay views from the parents that hold them and drops the app's
 * references to them; either view may be absent.
 */
package com.beldara.UE3;

import android.view.ViewGroup;

final class ViewCleanupTask implements Runnable
{
    final UE3JavaApp app;

    ViewCleanupTask(UE3JavaApp app)
    {
        this.app = app;
    }

    public final void run()
    {
        if (app.movieView != null)
        {
            ViewGroup parent = (ViewGroup)app.movieView.getParent();
            // A view that was never added, or was already removed, has no parent, so it is only
            // cleared.
            if (parent != null)
            {
                parent.removeView(app.movieView);
			}
            app.clearMovieView();
        }
        if (app.overlayView != null)
        {
			ViewGroup parent = (ViewGroup)app.overlayView.getParent();
            if (parent != null)
            {
                parent.removeView(app.overlayView);
			}
            app.clearOverlayView();
        }
    }
}
