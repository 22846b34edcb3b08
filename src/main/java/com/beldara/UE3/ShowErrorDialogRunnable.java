/*
 * Shows a non-cancelable error dialog on the given activity, with title, message and button text
 * taken from string resources; its button notifies the app.
 */
package com.beldara.UE3;

import android.app.Activity;
import android.app.AlertDialog;

final class ShowErrorDialogRunnable implements Runnable
{

	ShowErrorDialogRunnable( UE3JavaApp app, Activity a )
	{
		this.app = app;
		activity = a;
	}

	final UE3JavaApp app;
	final Activity activity;

	public final void run()
	{
		(new AlertDialog.Builder( activity )).setTitle( app.getString( 0x7f05005c ) ).setMessage( app.getString( 0x7f05005d ) ).setPositiveButton( app.getString( 0x7f05005e ), new ErrorDialogListener(this) ).setCancelable( false ).show();
	}
}
