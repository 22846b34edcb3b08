/*
 * On each click, opens the system Wi-Fi settings screen by starting the standard settings intent
 * from the downloader activity.
 */
package com.meldelix.inis.edentogreen;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {

	final FntDownloaderActivity activity;
	
	WifiSettingsClickListener(FntDownloaderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
    	activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}

}
