/*
 * Handles the first button of a dialog built by ShowDialogRunnable. In edit mode it returns the
 * trimmed typed text; otherwise it reports button index 0 and, for a CONNECTIONERROR dialog, also
 * asks the app to handle the error.
 */
package com.beldara.UE3;

import android.content.DialogInterface;

final class DialogFirstButtonListener implements android.content.DialogInterface.OnClickListener
{
	DialogFirstButtonListener( ShowDialogRunnable runnable ) { parent = runnable; }
	final ShowDialogRunnable parent;

	public final void onClick( DialogInterface dialog, int which ) {
		if ( parent.isEditMode )
			parent.app.NativeCallback_onEditTextDialogComplete( parent.input.getText().toString().trim() );
		else {
			parent.app.NativeCallback_onAlertDialogComplete( 0 );
			switch( parent.type ) {
				case CONNECTIONERROR:
					parent.app.handleConnectionError();
					break;
			}
		}
	}
}
