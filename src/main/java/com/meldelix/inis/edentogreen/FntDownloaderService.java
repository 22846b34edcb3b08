package com.meldelix.inis.edentogreen;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion file download service, started by FntDownloaderActivity and FntAlarmReceiver.
 */
public class FntDownloaderService extends DownloaderService {
}
