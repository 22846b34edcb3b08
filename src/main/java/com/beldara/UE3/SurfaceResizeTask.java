package com.beldara.UE3;

import android.view.SurfaceHolder;
import android.view.ViewGroup;

final class SurfaceResizeTask implements Runnable
{
    final UE3JavaApp app;
    final float scale;
    
    SurfaceResizeTask(UE3JavaApp app, float f)
    {
        this.app = app;
        scale = f;
    }

    public final void run()
    {
        SurfaceHolder surfaceholder = app.surfaceView.getHolder();
        // The log line shows the same truncated size that setFixedSize receives.
        UE3Log.log("JavaCallback_SetFixedSizeScale " + (int)((float)app.surfaceView.getWidth() * scale) + "x" + (int)((float)app.surfaceView.getHeight() * scale));
        // The buffer size scales from the view's current on-screen size. For example, 1280x720 at
        // 0.5 gives 640x360.
        surfaceholder.setFixedSize((int)((float)app.surfaceView.getWidth() * scale), (int)((float)app.surfaceView.getHeight() * scale));
        ViewGroup viewgroup = (ViewGroup)app.surfaceView.getParent();
        // Detach first, because setContentView needs a view without a parent. This also replaces
        // any other content views.
        viewgroup.removeView(app.surfaceView);
        app.setContentView(app.surfaceView);
    }
}
