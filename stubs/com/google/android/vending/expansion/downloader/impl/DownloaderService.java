/*
 * calls is one static log, shared by startDownloadServiceIfRequired, the connect handles and
 * onStartCommand, and never cleared here.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;

import com.google.android.vending.expansion.downloader.IDownloaderService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play expansion-file downloader service. A download needs Google Play's licence
 * server, which can't be had here: this stand-in's licence check always refuses, so nothing is
 * ever downloaded. It records each call in calls and tells whether the main OBB is already in
 * place.
 */
public abstract class DownloaderService extends Service {

	public static final List<String> calls = new ArrayList<String>();

	/**
	 * Starts the download service unless the main expansion file of this version is already in
	 * Android/obb/&lt;package&gt;/. Returns 0 when no download is needed, 2 when the service was
	 * started.
	 */
	public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass) throws PackageManager.NameNotFoundException {
		String pkg = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main." + versionCode + "." + pkg + ".obb");
		if (obb.exists()) {
			calls.add("start: main OBB present");
			return 0;
		}
		calls.add("start: " + serviceClass.getSimpleName());
		context.startService(new Intent(context, serviceClass));
		return 2;
	}

	/** A handle on the running service for the downloader screen's buttons. */
	public static IDownloaderService connect(Context context) {
		return new IDownloaderService() {
			public void setDownloadFlags(int flags) { calls.add("flags " + flags); }
			public void requestPauseDownload() { calls.add("pause"); }
			public void requestContinueDownload() { calls.add("continue"); }
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		calls.add("licence check refused");
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
