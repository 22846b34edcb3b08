/*
 * Shows a dialog when no SD card is available. It cannot be cancelled, so its single Ok button,
 * which finishes the app, is the only way out.
 */
package com.beldara.UE3;

import android.app.Activity;
import android.app.AlertDialog;

final class NoSdCardDialog implements Runnable
{
    final UE3JavaApp app;
    final Activity activity;
    
    NoSdCardDialog(UE3JavaApp app, Activity activity)
    {
        this.app = app;
        this.activity = activity;
    }

    public final void run()
    {
        (new AlertDialog.Builder(activity)).setPositiveButton("NoSDCard Ok", new NoSdCardDialogListener(this)).setCancelable(false).show();
    }
}
