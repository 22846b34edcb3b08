/*
 * Tests FntDownloaderActivity, the screen that either drives the expansion downloader or unzips an
 * OBB already on the device into the game's folder. open() launches it with the extras FlowerGame
 * passes and idles the main looper. Because unzipInline runs AsyncTask work inline, the unzip, the
 * progress dialog and the restart of FlowerGame all finish inside open(). writeObb builds an
 * archive from the real game data, with optional extra entries, so the tests can vary cut,
 * unlisted and escaping entries. DownloaderService.calls records what the screen asks of the
 * downloader and is cleared before each test.
 */
package com.meldelix.inis.edentogreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class DownloaderTest extends GameTestBase {

	/** Where the device keeps the main OBB; external storage is new for each test. */
	private static File obb() {
		// Main OBB of version 1, under the shared obb folder;
		// anOBBUnderAndroidDataIsUnzippedAndKept places one under Android/data instead.
		return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PKG + "/main.1." + PKG + ".obb");
	}

	@Before
	public void unzipInline() {
		// Runnable::run executes each AsyncTask body at once on the calling thread, so open()
		// returns only after the unzip has ended.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		DownloaderService.calls.clear();
	}

	/** The screen as FlowerGame opens it. */
	private static FntDownloaderActivity open() {
		// The same extras FlowerGame sends when its data is broken; GameStartTest checks these
		// values on the intent.
		Intent intent = new Intent().putExtra("ItemCount", 2).putExtra("ExpansionSize", 653L).putExtra("ShippingBuild", false);
		// setup() goes through create, start and resume, so the OBB check and any start of the
		// downloader happen here.
		FntDownloaderActivity screen = Robolectric.buildActivity(FntDownloaderActivity.class, intent).setup().get();
		idle();
		return screen;
	}

	/** An OBB: directory entries first, then the game data of src/main/obb. */
	private static void writeObb(File obb, String... extra) throws IOException {
		obb.getParentFile().mkdirs();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(obb))) {
			for (String dir : new String[] { "FlowerGame/", "FlowerGame/StaticData/" }) {
				jar.putNextEntry(new JarEntry(dir));
			}
			for (String name : new String[] { "static_data1_en_US", "Manifest_Android_DXT" }) {
				jar.putNextEntry(new JarEntry("FlowerGame/StaticData/" + name));
				// Copied from src/main/obb by a path relative to the working directory, so these
				// tests must run from the module root.
				jar.write(Files.readAllBytes(new File("src/main/obb/FlowerGame/StaticData/" + name).toPath()));
			}
			for (String name : extra) {
				jar.putNextEntry(new JarEntry(name));
				// Each extra entry holds one byte; only its name matters to the tests.
				jar.write(1);
			}
		}
	}

	@Test
	public void withoutAnOBBTheDownloaderIsAskedAndTheButtonsDriveIt() {
		FntDownloaderActivity screen = open();
		// Without an OBB the screen's only call is starting FntDownloaderService.
		assertEquals(Arrays.asList("start: FntDownloaderService"), DownloaderService.calls);

		Button pause = (Button) screen.findViewById(R.id.pauseButton);
		// The first click pauses and shows the resume label, the second continues and shows pause
		// again, each call recorded in order.
		pause.performClick();
		assertEquals(screen.getString(R.string.download_resume), pause.getText().toString());
		pause.performClick();
		assertEquals(screen.getString(R.string.download_pause), pause.getText().toString());
		assertEquals(Arrays.asList("start: FntDownloaderService", "pause", "continue"), DownloaderService.calls);

		// Made visible by hand so the test can see the cellular button hide it.
		screen.mainPanel.setVisibility(View.VISIBLE);
		screen.findViewById(R.id.resumeOverCellular).performClick();
		assertEquals(View.GONE, screen.mainPanel.getVisibility());
		// Indexes 3 and 4 follow start, pause and continue: the cellular choice sets flags 1, then
		// continues.
		assertEquals(Arrays.asList("flags 1", "continue"), DownloaderService.calls.subList(3, 5));

		screen.findViewById(R.id.wifiSettingsButton).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

		NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification with the downloader's id is posted first so the continue button can be
		// seen to cancel it.
		notifications.notify(com.google.android.vending.expansion.downloader.impl.DownloadNotification.NOTIFICATION_ID, new android.app.Notification());
		screen.findViewById(R.id.continueButton).performClick();
		assertEquals(0, shadowOf(notifications).size());
		// Continue ends by starting the service again, the last recorded call.
		assertEquals("start: FntDownloaderService", DownloaderService.calls.get(DownloaderService.calls.size() - 1));
	}

	@Test
	public void aGoodOBBIsUnzippedAndTheGameStartsAgain() throws Exception {
		writeObb(obb());
		FntDownloaderActivity screen = open();

		ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
		// Max 2 matches the ItemCount extra, and progress 2 shows both listed files were written.
		assertEquals(2, progress.getMax());
		assertEquals(2, progress.getProgress());
		assertEquals(read(new File("src/main/obb/FlowerGame/StaticData/static_data1_en_US")), read(storage("FlowerGame/StaticData/static_data1_en_US")));
		Intent game = shadowOf(screen).getNextStartedActivity();
		assertEquals(FlowerGame.class.getName(), game.getComponent().getClassName());
		assertTrue((game.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
		// With an OBB present the downloader is never asked for anything.
		assertTrue(DownloaderService.calls.isEmpty());
	}

	@Test
	public void anOBBUnderAndroidDataIsUnzippedAndKept() throws Exception {
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/data/" + PKG + "/obb/" + PKG + "/main.1." + PKG + ".obb");
		writeObb(obb);
		FntDownloaderActivity screen = open();
		assertTrue(storage("FlowerGame/StaticData/Manifest_Android_DXT").exists());
		assertTrue(screen.isFinishing());
		// An OBB under Android/data is left in place after a good unzip, whereas unzipFails shows
		// that a bad one is deleted.
		assertTrue(obb.exists());
	}

	@Test
	public void oldDataIsDeletedBeforeUnzipping() throws Exception {
		// StaticData is emptied before unzipping, while SaveData under the same FlowerGame folder
		// is left alone.
		write(storage("FlowerGame/StaticData/static_data1_xx_XX"), "old");
		write(storage("FlowerGame/SaveData/slot1"), "kept");
		writeObb(obb());
		open();
		assertFalse(storage("FlowerGame/StaticData/static_data1_xx_XX").exists());
		assertTrue(storage("FlowerGame/SaveData/slot1").exists());
	}

	@Test
	public void aBadOBBShowsTheErrorDialogWhichEndsTheScreen() throws Exception {
		writeObb(obb());
		byte[] whole = Files.readAllBytes(obb().toPath());
		// Keeping only the first half of the bytes leaves an archive whose entries can't all be
		// read.
		Files.write(obb().toPath(), Arrays.copyOf(whole, whole.length / 2));
		unzipFails();
	}

	@Test
	public void anEntryMissingFromTheFileManifestFailsTheUnzip() throws Exception {
		// The extra entry is the only difference from a good OBB, and since it is not listed in
		// FileManifest.xml it fails the unzip on its own.
		writeObb(obb(), "FlowerGame/unlisted");
		unzipFails();
	}

	/**
	 * Shared checks for a failed unzip: the error dialog is shown, the game is not restarted, the
	 * OBB and the partial data are deleted, and the screen finishes only once the dialog's button
	 * is pressed.
	 */
	private void unzipFails() throws IOException {
		FntDownloaderActivity screen = open();
		AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.str_unziperrormsg), shadowOf(error).getMessage().toString());
		assertNull("the game is not started", shadowOf(screen).getNextStartedActivity());
		assertFalse("the bad OBB is deleted", obb().exists());
		assertFalse(storage("FlowerGame/StaticData/static_data1_en_US").exists());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void entriesOutsideTheDataFolderAreSkipped() throws Exception {
		// An entry whose name climbs out with ".." is not written outside the data folder, yet the
		// unzip still succeeds and the screen finishes.
		writeObb(obb(), "../escape");
		FntDownloaderActivity screen = open();
		assertFalse(new File(storage(""), "../escape").exists());
		assertTrue(screen.isFinishing());
	}
}
