package com.google.android.vending.expansion.downloader.impl;

/**
 * Stand-in for the Play expansion downloader's notification: b is the id of the download
 * notification.
 */
public final class h {
	public static final int b = 0x7f0a0001;
}
