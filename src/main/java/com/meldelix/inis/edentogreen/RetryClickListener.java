package com.meldelix.inis.edentogreen;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	
	final FntDownloaderActivity activity;
	
	RetryClickListener(FntDownloaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        // Calls a(1) before c(), then hides the main panel.
        activity.downloaderService.a(1);
        activity.downloaderService.c();
        activity.mainPanel.setVisibility(View.GONE);
	}

}
