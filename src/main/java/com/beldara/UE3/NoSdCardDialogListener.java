package com.beldara.UE3;

import android.content.DialogInterface;

/**
 * Ends the activity when the no-SD-card dialog is confirmed.
 */
final class NoSdCardDialogListener implements android.content.DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which)
    {
        app.app.finish();
    }
	
	final NoSdCardDialog app;
    
    NoSdCardDialogListener(NoSdCardDialog NoSdCardDialog)
    {
        app = NoSdCardDialog;
    }
}
