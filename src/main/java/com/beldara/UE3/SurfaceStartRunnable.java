package com.beldara.UE3;

final class SurfaceStartRunnable implements Runnable
{
    final SurfaceCallback outer;
    
    SurfaceStartRunnable(com.beldara.UE3.SurfaceCallback surfacecallback)
    {
        outer = surfacecallback;
    }

    public final void run()
    {
        // Runs on the handler's thread once the EGL setup has succeeded.
        outer.app.startGame();
    }
}
