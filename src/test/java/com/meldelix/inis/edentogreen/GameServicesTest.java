/*
 * Tests the services FlowerGame sets up around the engine: account backup and restore, the offline
 * warning on resume, push registration, the message receiver, the back key and the download alarm.
 * Each test starts the game with startGame, which resumes it online unless the test calls
 * online(false) first. engineCalls then shows which callbacks reached the engine.
 */
package com.meldelix.inis.edentogreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameServicesTest extends GameTestBase {

	@Test
	public void accountBackupIsSavedAndARestoreReloadsIt() {
		FlowerGame game = startGame();
		// The backup writes the mail into the PrefMP preferences and tells BackupManager that data
		// changed.
		game.JavaCallback_DataBackup("me@mail", "secret");
		SharedPreferences prefs = app.getSharedPreferences("PrefMP", Context.MODE_PRIVATE);
		assertEquals("me@mail", prefs.getString("PrefKeyMail", null));
		assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

		// Writes what a restore would leave in the preferences; commit finishes the write before
		// the game reads it back.
		prefs.edit().putString("PrefKeyMail", "restored@mail").putString("PrefKeyPass", "old").commit();
		game.JavaCallback_DataRestore();
		// The observer is finished by hand with 0, which makes the game reload the account from
		// the preferences written above.
		new BackupRestoreObserver(game).restoreFinished(0);
		assertEquals("restored@mail", game.JavaCallback_GetAccountEmail());
		assertEquals("old", game.JavaCallback_GetAccountPassword());
	}

	@Test
	public void offlineResumeWarnsAndRetryChecksAgain() throws Exception {
		// Must come before startGame, because the connection is checked on resume.
		online(false);
		FlowerGame game = startGame();
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.network_error), shadowOf(warning).getMessage().toString());
		assertEquals("Ignore", warning.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		// Positive is retry: the engine gets onAlertDialogComplete(0) and the connection is
		// checked again, which still fails and shows a new dialog.
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(engineCalls().contains("onAlertDialogComplete(0)"));
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("still offline: warned again", again != warning && again.isShowing());

		online(true);
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Back online, retry shows nothing new, so the latest dialog is still the one clicked.
		assertTrue("back online: no new warning", ShadowAlertDialog.getLatestAlertDialog() == again);
	}

	@Test
	public void ignoreDismissesTheWarning() throws Exception {
		online(false);
		startGame();
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Negative is Ignore: the engine gets onAlertDialogComplete(1) and the dialog closes with
		// no new one shown.
		warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(engineCalls().contains("onAlertDialogComplete(1)"));
		assertFalse(warning.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == warning);
	}

	@Test
	public void aShippingBuildOffersNoIgnore() {
		// GameTestBase clears this property before each test, so it affects only this one.
		System.setProperty("ue3.engine.shipping", "true");
		online(false);
		startGame();
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// In a shipping build Ignore is hidden, which leaves retry as the only button.
		assertEquals(android.view.View.GONE, warning.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void onlineResumeShowsNoWarning() {
		startGame();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutARegistrationIdThePushRegistrationIsRequested() {
		FlowerGame game = startGame();
		// With no stored registration id, the first started service is the C2DM register intent
		// carrying the sender extra.
		Intent register = shadowOf(game).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
	}

	@Test
	public void aKnownRegistrationIdIsKeptAndMarkedOnTheServer() {
		SharedPreferences gcm = app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
		gcm.edit().putString("regId", "reg-1").commit();
		FlowerGame game = startGame();
		// A stored id starts no register intent and sets onServer to true.
		assertTrue(gcm.getBoolean("onServer", false));
		assertNull(shadowOf(game).getNextStartedService());
	}

	@Test
	public void theDisplayMessageReceiverListensWhileTheGameRuns() {
		FlowerGame game = startGame();
		Intent message = new Intent("com.meldelix.inis.edentogreen.DISPLAY_MESSAGE").putExtra("message", "hello");
		// Exactly one receiver matches while the game runs; the broadcast is sent only to see that
		// handling it throws nothing.
		assertEquals(1, shadowOf(app).getReceiversForIntent(message).size());
		app.sendBroadcast(message);
		idle();
	}

	@Test
	public void chartboostLeavesTheBackKeyToTheGame() {
		ActivityController<FlowerGame> controller = Robolectric.buildActivity(FlowerGame.class).setup();
		FlowerGame game = controller.get();
		// Paused, stopped and started again, so back is pressed after the game has come back to
		// the foreground.
		controller.pause().stop().start();
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void theAlarmRestartsTheDownload() {
		// The alarm receiver is called directly with an empty intent; it starts
		// FntDownloaderService.
		new FntAlarmReceiver().onReceive(app, new Intent());
		assertEquals(FntDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
