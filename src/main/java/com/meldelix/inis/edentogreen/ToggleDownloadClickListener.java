package com.meldelix.inis.edentogreen;

import android.view.View;

final class ToggleDownloadClickListener implements View.OnClickListener {

	final FntDownloaderActivity activity;
	
	ToggleDownloadClickListener(FntDownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        // Calls c() while the retry state shows, otherwise b().
        if (activity.showingRetry) {
        	activity.downloaderService.c();
        } else {
        	activity.downloaderService.b();
        }
        // After each click the button flips to the opposite of showingRetry.
        FntDownloaderActivity.updateRetryButton(activity, !activity.showingRetry);
	}

}
