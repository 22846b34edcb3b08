package com.google.android.vending.expansion.downloader;

/**
 * Stand-in for the Play expansion downloader's handle on its download service (names as the game
 * calls them): a(flags) sets the download flags (1: downloads over cellular are allowed), b()
 * pauses, c() continues.
 */
public interface IDownloaderService {
	void a(int flags);
	void b();
	void c();
}
