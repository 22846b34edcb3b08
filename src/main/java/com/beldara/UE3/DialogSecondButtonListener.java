/*
 * Reports button index 1 to the app when the second button of a ShowDialogRunnable dialog is
 * pressed.
 */
package com.beldara.UE3;

import android.content.DialogInterface;

final class DialogSecondButtonListener implements android.content.DialogInterface.OnClickListener
{
	DialogSecondButtonListener( ShowDialogRunnable runnable ) { parent = runnable; }
	final ShowDialogRunnable parent;

	public final void onClick(DialogInterface dialog, int which) {
		parent.app.NativeCallback_onAlertDialogComplete( 1 );
	}
}
