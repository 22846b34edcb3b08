/*
 * Broadcast receiver that asks the expansion-file downloader library to start FntDownloaderService
 * when a download is still required.
 */
package com.meldelix.inis.edentogreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class FntAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A NameNotFoundException from the package lookup is only printed.
            DownloaderService.startDownloadServiceIfRequired(context, intent, FntDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
