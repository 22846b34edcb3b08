/*
 * Reports button index 2 to the app when the third button of a ShowDialogRunnable dialog is
 * pressed.
 */
package com.beldara.UE3;

import android.content.DialogInterface;

final class DialogThirdButtonListener implements android.content.DialogInterface.OnClickListener
{
	DialogThirdButtonListener( ShowDialogRunnable runnable ) { parent = runnable; }
	final ShowDialogRunnable parent;

	public final void onClick(DialogInterface dialog, int which) {
		parent.app.NativeCallback_onAlertDialogComplete( 2 );
	}
}
