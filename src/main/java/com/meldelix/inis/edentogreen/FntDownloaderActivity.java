/*
 * onCreate reads the extras, wires the buttons to listener classes that each get this activity,
 * and then starts loading. Loading either starts an ExpansionUnzipTask, which reports back through
 * onFinished, or connects to the downloader service. onFinished hands control back to FlowerGame.
 * showingRetry is shared with the click listeners through updateRetryButton.
 */
package com.meldelix.inis.edentogreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.io.IOException;

/**
 * Gets the game data in place before the game starts: unpacks the main expansion file (OBB) where
 * it already is, else asks the downloader service for it. FlowerGame opens this screen with the
 * extras ItemCount, ExpansionSize and ShippingBuild.
 */
public class FntDownloaderActivity extends Activity implements OnUnzipFinishedListener {

	IDownloaderService downloaderService;
	View mainPanel;
	boolean showingRetry = false;
	private Button pauseButton;
	private int itemCount;
	private long expansionSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras default to 0.
		itemCount = getIntent().getIntExtra("ItemCount", 0);
		expansionSize = getIntent().getLongExtra("ExpansionSize", 0);
		// Logging is turned off only when ShippingBuild is true; the default of false keeps it on.
		DebugLog.setLoggingEnabled(!getIntent().getBooleanExtra("ShippingBuild", false));

		setContentView(R.layout.downloader);
		pauseButton = (Button) findViewById(R.id.pauseButton);
		pauseButton.setOnClickListener(new ToggleDownloadClickListener(this));
		mainPanel = findViewById(R.id.mainPanel);
		findViewById(R.id.resumeOverCellular).setOnClickListener(new RetryClickListener(this));
		findViewById(R.id.wifiSettingsButton).setOnClickListener(new WifiSettingsClickListener(this));
		findViewById(R.id.continueButton).setOnClickListener(new CancelNotificationClickListener(this));

		startExpansionLoading();
	}

	/** Shows Resume while the download is paused (retry), else Pause. */
	static void updateRetryButton(FntDownloaderActivity activity, boolean retry) {
		activity.showingRetry = retry;
		// showingRetry is set before the text, so a listener reading it sees the state the button
		// shows.
		activity.pauseButton.setText(retry ? R.string.download_resume : R.string.download_pause);
	}

	/**
	 * Unpacks the main OBB from the obb folder, from Android/data/&lt;package&gt;/obb, or from the
	 * asset main.&lt;version&gt;.&lt;package&gt;.obb.png, the first that holds it. Without one the
	 * downloader service is asked for it.
	 */
	void startExpansionLoading() {
		try {
			String pkg = getPackageName();
			int versionCode = getPackageManager().getPackageInfo(pkg, 0).versionCode;
			// Example: version code 7 and package p give "main.7.p.obb".
			String obbName = "main." + versionCode + "." + pkg + ".obb";
			String android = Environment.getExternalStorageDirectory() + "/Android/";
			boolean inObbDir = new File(android + "obb/" + pkg + "/" + obbName).exists();
			boolean inDataDir = new File(android + "data/" + pkg + "/obb/" + pkg + "/" + obbName).exists();
			// Checked in order: obb folder, then data folder, then asset. The asset is opened only
			// when neither folder holds the file.
			if (inObbDir || inDataDir || assetExists(obbName + ".png")) {
				DebugLog.log("[Extension Downloader] unzip " + obbName);
				ExpansionFileInfo[] files = { new ExpansionFileInfo(versionCode, itemCount, expansionSize) };
				// The last two flags trace as follows: obb folder gives (false, false), data
				// folder only gives (false, true), asset only gives (true, false).
				new ExpansionUnzipTask(this, files, this, !inObbDir && !inDataDir, !inObbDir && inDataDir).start();
			} else if (DownloaderService.startDownloadServiceIfRequired(this, getIntent(), FntDownloaderService.class) != 0) {
				DebugLog.log("[Extension Downloader] download " + obbName);
				downloaderService = DownloaderService.connect(this);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Only logged: with no version code, no file name can be built, and nothing is loaded.
			DebugLog.logException("[Extension Downloader] no package info", e);
		}
	}

	private boolean assetExists(String name) {
		try {
			// Opening and closing at once only tests whether the asset exists; any IOException,
			// including not found, gives false.
			getAssets().open(name).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** The data is in place: the game starts again. */
	@Override
	public void onFinished() {
		Intent intent = new Intent(this, FlowerGame.class);
		// FLAG_ACTIVITY_CLEAR_TOP reuses a FlowerGame already in the task and clears the
		// activities above it; finish then removes this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
