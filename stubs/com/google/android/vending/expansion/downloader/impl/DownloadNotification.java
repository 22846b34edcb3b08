/*
 * Holds only the notification id constant.
 */
package com.google.android.vending.expansion.downloader.impl;

/**
 * Stand-in for the Play expansion downloader's notification: NOTIFICATION_ID is the id of the
 * download notification.
 */
public final class DownloadNotification {
	public static final int NOTIFICATION_ID = 0x7f0a0001;
}
