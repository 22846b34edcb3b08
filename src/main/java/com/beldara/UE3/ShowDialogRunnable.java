/*
 * Builds and shows a non-cancelable alert dialog, replacing any dialog held in the shared
 * UE3JavaApp.alertDialog slot. An empty message turns it into a one-line text entry dialog. The
 * button listeners read isEditMode, input and type back from this runnable to decide what to
 * report.
 */
package com.beldara.UE3;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

public final class ShowDialogRunnable implements Runnable
{
	public ShowDialogRunnable( UE3JavaApp app, String title, String message, String labelButton1, String labelButton2, String labelButton3, DialogType type ) {
		isEditMode = false;
		this.app = app;
		this.title = title;
		this.message = message;
		this.label1 = labelButton1;
		this.label2 = labelButton2;
		this.label3 = labelButton3;
		this.type = type;
	}

	private final String title;
	private final String message;
	private final String label1;
	private final String label2;
	private final String label3;
	final UE3JavaApp app;
	EditText input;
	boolean isEditMode;
	final DialogType type;

	public final void run() {
		// Only one dialog is kept; an open one is dismissed before its slot is reused.
		if ( UE3JavaApp.alertDialog != null ) {
			UE3Log.log( "====FNT : UE3JavaApp::onPause  (Close AlertDialog)" );
			UE3JavaApp.alertDialog.dismiss();
			UE3JavaApp.alertDialog = null;
		}

		UE3JavaApp.alertDialog = new AlertDialog.Builder( app ).create();
		UE3JavaApp.alertDialog.setCancelable( false );
		UE3JavaApp.alertDialog.setTitle( title );
		// For example, a message of "" sets isEditMode, which makes DialogFirstButtonListener
		// return the typed text instead of index 0.
		if ( message.length() != 0 ) {
			UE3JavaApp.alertDialog.setMessage( message );
		} else {
			isEditMode = true;
			input = new EditText( app );
			input.setInputType( InputType.TYPE_CLASS_TEXT );
			input.setMaxLines( 1 );
			UE3JavaApp.alertDialog.setView( input );
		}

		UE3JavaApp.alertDialog.setButton( label1, new DialogFirstButtonListener( this ) );

		// The first button is always added; the second and third are added only when their labels
		// are non-empty.
		if( !label2.isEmpty() ) {
			UE3JavaApp.alertDialog.setButton2( label2, new DialogSecondButtonListener( this ) );
		}
		if( !label3.isEmpty() ) {
			UE3JavaApp.alertDialog.setButton3( label3, new DialogThirdButtonListener( this ) );
		}
		UE3JavaApp.alertDialog.show();
	}
}
