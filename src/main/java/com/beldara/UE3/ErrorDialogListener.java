/*
 * Tells the app its error dialog was dismissed when the positive button of
 * ShowErrorDialogRunnable's dialog is pressed.
 */
package com.beldara.UE3;

import android.content.DialogInterface;

final class ErrorDialogListener implements android.content.DialogInterface.OnClickListener
{

	ErrorDialogListener( ShowErrorDialogRunnable runnable )
	{
		parent = runnable;
	}

	final ShowErrorDialogRunnable parent;

	public final void onClick( DialogInterface dialog, int which )
	{
		parent.app.onErrorDialogDismissed();
	}
}
