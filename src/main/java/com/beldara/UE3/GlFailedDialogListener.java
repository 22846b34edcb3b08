/*
 * Handles the Ok button of the OpenGL failure dialog by finishing the app reached through the
 * dialog's surface callback.
 */
package com.beldara.UE3;

import android.content.DialogInterface;

final class GlFailedDialogListener implements android.content.DialogInterface.OnClickListener
{
    final GlFailedDialog outer;
    
    GlFailedDialogListener(GlFailedDialog dialog)
    {
        outer = dialog;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        outer.outer.app.finish();
    }
}
