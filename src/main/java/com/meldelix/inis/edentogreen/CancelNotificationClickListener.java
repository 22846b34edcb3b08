package com.meldelix.inis.edentogreen;

import android.app.NotificationManager;
import android.view.View;

final class CancelNotificationClickListener implements View.OnClickListener {
	
	CancelNotificationClickListener(FntDownloaderActivity activity) {
		this.activity = activity;
	}

	final FntDownloaderActivity activity;
	
	@Override
	public final void onClick(View view) {
		// Removes the notification with id h.b first, then starts loading the expansion files.
		NotificationManager nm = (NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancel(com.google.android.vending.expansion.downloader.impl.h.b);
		activity.startExpansionLoading();
	}
}
