/*
 * Responds to the game surface's lifecycle. On creation it sets up EGL, reusing an existing
 * context, resumes native code after an interruption, and then posts either the game start or the
 * GL failure dialog. A size change reports a landscape size, rounded up, to native code. On
 * destruction it marks the app as interrupted and releases the EGL surface, so the next creation
 * takes the resume path.
 */
package com.beldara.UE3;

import android.app.Activity;
import android.os.Process;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;

final class SurfaceCallback implements android.view.SurfaceHolder.Callback
{
    final Activity activity;
	final UE3JavaApp app;
    
    SurfaceCallback(UE3JavaApp app, Activity activity)
    {
      this.app = app;
      this.activity = activity;
    }

    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height)
    {
        UE3Log.log("Surface changed to " + width + "x" + height);
        // The longer side is always stored as the width, so a portrait report of 720x1277 becomes
        // 1277 wide and 720 high.
        app.surfaceWidth = width <= height ? height : width;
        app.surfaceHeight = width <= height ? width : height;
        // round both dimensions up to a multiple of 8
        app.surfaceWidth = (app.surfaceWidth + 8 - 1) / 8 * 8;
        // Rounding up gives (1277 + 7) / 8 * 8 = 1280, while 720 stays 720.
        app.surfaceHeight = (app.surfaceHeight + 8 - 1) / 8 * 8;
        UE3Log.log("Surface adjusted to " + app.surfaceWidth + "x" + app.surfaceHeight);
        app.NativeCallback_PostInitUpdate(app.surfaceWidth, app.surfaceHeight);
    }

    public final void surfaceCreated(SurfaceHolder surfaceholder)
    {
        UE3Log.log("in surfaceCreated");
        app.prepareSurface();
        surfaceholder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
        boolean eglReady = false;
        // An existing context means native EGL setup already ran, so only a new surface is needed.
        if (app.eglContext != null)
        {
			eglReady = true;
		} else
        {
            UE3Log.log("calling initEGLCallback");
            eglReady = app.NativeCallback_InitEGLCallback();
            UE3Log.log("NativeCallback_InitEGLCallback returned: " + eglReady);
        }
        if (!app.skipEglSurface && eglReady)
        {
            eglReady = app.createEGLSurface(surfaceholder);
            UE3Log.log("createEGLSurface returned: " + eglReady);
        }
        // This flag is set by surfaceDestroyed. If native code rejects the resume, the process is
        // killed at once.
        if (app.interrupted)
        {
            app.setInterrupted(false);
            if (!app.NativeCallback_InterruptionChanged(false))
            {
                UE3Log.log("Bad interruption");
                Process.killProcess(Process.myPid());
            }
        }
        if (!app.interrupted)
        {
            app.finishSurfaceSetup();
            if (eglReady)
            {
                // Posting runs the game start later on the handler's thread instead of inside this
                // callback.
                app.handler.post(new SurfaceStartRunnable(this));
			} else
            {
                app.handler.post(new GlFailedDialog(this));
			}
        }
    }

    public final void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
        UE3Log.log("Surface surfaceDestroyed");
        if (!app.skipEglSurface)
        {
            app.setInterrupted(true);
            app.destroyEGLSurface();
            if (app.eglDisplay != null)
            {
                // Making no surface and no context current releases the context from this thread
                // without destroying it.
                app.egl.eglMakeCurrent(app.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            }
        }
    }

}
