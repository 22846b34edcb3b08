/*
 * Handles a click on the downloader screen by cancelling the expansion download notification and
 * passing control to the activity's expansion loading step. The activity is held from construction
 * and used on each click.
 */
package com.meldelix.inis.edentogreen;

import android.app.NotificationManager;
import android.view.View;

import com.google.android.vending.expansion.downloader.impl.DownloadNotification;

final class CancelNotificationClickListener implements View.OnClickListener {
	
	CancelNotificationClickListener(FntDownloaderActivity activity) {
		this.activity = activity;
	}

	final FntDownloaderActivity activity;
	
	@Override
	public final void onClick(View view) {
		// Removes the download notification first, then starts loading the expansion files.
		NotificationManager nm = (NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancel(DownloadNotification.NOTIFICATION_ID);
		activity.startExpansionLoading();
	}
}
