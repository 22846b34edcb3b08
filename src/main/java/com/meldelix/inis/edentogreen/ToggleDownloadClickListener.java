/*
 * Handles the pause/resume button by sending a continue or pause request to the downloader
 * service, depending on the activity's showingRetry flag. It then flips that state through the
 * activity's static updateRetryButton.
 */
package com.meldelix.inis.edentogreen;

import android.view.View;

final class ToggleDownloadClickListener implements View.OnClickListener {

	final FntDownloaderActivity activity;
	
	ToggleDownloadClickListener(FntDownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        // Continues while the retry state shows, otherwise pauses.
        if (activity.showingRetry) {
        	activity.downloaderService.requestContinueDownload();
        } else {
        	activity.downloaderService.requestPauseDownload();
        }
        FntDownloaderActivity.updateRetryButton(activity, !activity.showingRetry);
	}

}
