/*
 * Resizes the surface's buffer relative to the view's current size, then attaches the view again
 * as content so the new size takes effect.
 */
package com.beldara.UE3;

import android.view.ViewGroup;

final class SurfaceResizeTask implements Runnable
{
    final UE3JavaApp app;
    final float scale;
    
    SurfaceResizeTask(UE3JavaApp app, float scale)
    {
        this.app = app;
        this.scale = scale;
    }

    public final void run()
    {
        UE3Log.log("JavaCallback_SetFixedSizeScale " + (int)(app.surfaceView.getWidth() * scale) + "x" + (int)(app.surfaceView.getHeight() * scale));
        // Sizes are truncated, so a 1280x720 view at scale 0.5 gives a 640x360 buffer.
        app.surfaceView.getHolder().setFixedSize((int)(app.surfaceView.getWidth() * scale), (int)(app.surfaceView.getHeight() * scale));
        ((ViewGroup)app.surfaceView.getParent()).removeView(app.surfaceView);
        // The view is removed from its parent first, because setContentView rejects a view that
        // still has a parent.
        app.setContentView(app.surfaceView);
    }
}
