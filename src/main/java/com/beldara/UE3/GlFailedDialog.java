/*
 * Shows a dialog when EGL setup fails. The back button cannot dismiss it, and its Ok button ends
 * the app through the listener.
 */
package com.beldara.UE3;

import android.app.AlertDialog;

final class GlFailedDialog implements Runnable
{
    final SurfaceCallback outer;
    
    GlFailedDialog(SurfaceCallback callback)
    {
        outer = callback;
    }

    public final void run()
    {
        (new AlertDialog.Builder(outer.activity)).setPositiveButton("OpenGL_Failed Ok", new GlFailedDialogListener(this)).setCancelable(false).show();
    }
}
