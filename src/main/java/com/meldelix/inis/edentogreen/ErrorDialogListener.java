/*
 * Handles the OK button of the unzip error dialog raised from progress updates: it lets the screen
 * sleep again and finishes the task's activity.
 */
package com.meldelix.inis.edentogreen;

import android.content.DialogInterface;
import android.view.WindowManager;

final class ErrorDialogListener implements DialogInterface.OnClickListener {

	final ExpansionUnzipTask task;
	
	ErrorDialogListener(ExpansionUnzipTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	task.activity.finish();
	}
}
