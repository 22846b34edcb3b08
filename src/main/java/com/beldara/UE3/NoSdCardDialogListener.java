/*
 * Closes the app when the Ok button of the missing SD card dialog is pressed, using the app held
 * by that dialog.
 */
package com.beldara.UE3;

import android.content.DialogInterface;

final class NoSdCardDialogListener implements android.content.DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which)
    {
        parent.app.finish();
    }
	
	final NoSdCardDialog parent;
    
    NoSdCardDialogListener(NoSdCardDialog dialog)
    {
        parent = dialog;
    }
}
