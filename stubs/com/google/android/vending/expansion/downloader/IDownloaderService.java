/*
 * Its handles come from DownloaderService.connect.
 */
package com.google.android.vending.expansion.downloader;

/**
 * Stand-in for the Play expansion downloader's handle on its download service.
 */
public interface IDownloaderService {
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void setDownloadFlags(int flags);
	void requestPauseDownload();
	void requestContinueDownload();
}
