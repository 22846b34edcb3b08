/*
 * Shows a dialog when initialization fails. It cannot be cancelled, so its single Ok button, which
 * finishes the app, is the only way out; the stored activity supplies the dialog's window.
 */
package com.beldara.UE3;

import android.app.Activity;
import android.app.AlertDialog;

final class InitFailedDialog implements Runnable
{
    final UE3JavaApp app;
    final Activity activity;
    
    InitFailedDialog(UE3JavaApp app, Activity activity)
    {
        this.app = app;
        this.activity = activity;
    }

    public final void run()
    {
        (new AlertDialog.Builder(activity)).setPositiveButton("Init_Failed Ok", new InitFailedDialogListener(this)).setCancelable(false).show();
    }
}
