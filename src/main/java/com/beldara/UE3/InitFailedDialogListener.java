/*
 * Closes the app when the Ok button of the init failure dialog is pressed, using the app held by
 * that dialog.
 */
package com.beldara.UE3;

import android.content.DialogInterface;

final class InitFailedDialogListener implements android.content.DialogInterface.OnClickListener
{
    public final void onClick(DialogInterface dialog, int which)
    {
        parent.app.finish();
    }
	
	final InitFailedDialog parent;
    
    InitFailedDialogListener(InitFailedDialog dialog)
    {
        parent = dialog;
    }
}
