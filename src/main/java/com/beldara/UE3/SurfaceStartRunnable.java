/*
 * Starts the game; SurfaceCallback posts it only after the surface and EGL setup have succeeded.
 */
package com.beldara.UE3;

final class SurfaceStartRunnable implements Runnable
{
    final SurfaceCallback outer;
    
    SurfaceStartRunnable(SurfaceCallback callback)
    {
        outer = callback;
    }

    public final void run()
    {
        outer.app.startGame();
    }
}
