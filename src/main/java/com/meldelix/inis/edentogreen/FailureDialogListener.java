/*
 * Handles the OK button of the dialog shown after a failed unzip: it clears the keep-screen-on
 * flag and finishes the activity that owns the task.
 */
package com.meldelix.inis.edentogreen;

import android.content.DialogInterface;
import android.view.WindowManager;

final class FailureDialogListener implements DialogInterface.OnClickListener {

	final ExpansionUnzipTask task;
	
	FailureDialogListener(ExpansionUnzipTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		task.activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	task.activity.finish();
    }
}
