/*
 * Handles a button that lets the downloader service use cellular data: it sets the cellular flag,
 * asks the service to resume downloading and hides the activity's main panel.
 */
package com.meldelix.inis.edentogreen;

import android.view.View;

import com.google.android.vending.expansion.downloader.IDownloaderService;

final class RetryClickListener implements View.OnClickListener {
	
	final FntDownloaderActivity activity;
	
	RetryClickListener(FntDownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        // Allows downloads over cellular before continuing, then hides the main panel.
        activity.downloaderService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
        activity.downloaderService.requestContinueDownload();
        activity.mainPanel.setVisibility(View.GONE);
	}

}
