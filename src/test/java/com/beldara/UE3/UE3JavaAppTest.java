/*
 * Covers the game activity's glue between Android and the engine: surface sizing, pause and
 * resume, failure dialogs, system UI hiding, dialogs, the soft keyboard, links and scaling. The
 * game starts lazily through game(). Tests that need a special start set system properties or the
 * storage state before calling it. Engine reactions are read from engineCalls, and idle runs
 * queued main-thread work before each check.
 */
package com.beldara.UE3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelix.inis.edentogreen.FlowerGame;
import com.meldelix.inis.edentogreen.GameTestBase;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

public class UE3JavaAppTest extends GameTestBase {

	private UE3JavaApp game;

	@Before
	public void runningGame() throws IOException {
		// alertDialog is static, so it is cleared to keep a dialog from an earlier test from being
		// seen here.
		UE3JavaApp.alertDialog = null;
		installGameData();
	}

	/**
	 * Lazy start, so a test can set properties such as ue3.engine.egl before the game is first
	 * created.
	 */
	private UE3JavaApp game() {
		if (game == null) {
			game = startGame();
		}
		return game;
	}

	private static void surfaceCreated(SurfaceHolder holder) {
		// Only the fake holder exposes its callbacks, hence the cast; every registered callback
		// gets the event.
		for (SurfaceHolder.Callback callback : ((FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	private static void surfaceDestroyed(SurfaceHolder holder) {
		for (SurfaceHolder.Callback callback : ((FakeSurfaceHolder) holder).getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	/**
	 * Clicks a button of the latest dialog, then runs posted work so the dialog's effects are
	 * visible to the asserts.
	 */
	private void press(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void surfaceSizeIsLandscapeInMultiplesOfEightAndStartsTheGame() throws Exception {
		// Built directly with setup, not startGame, so the controller can pause and resume it
		// later.
		ActivityController<FlowerGame> controller = Robolectric.buildActivity(FlowerGame.class).setup();
		game = controller.get();
		game.skipEglSurface = true;
		surfaceCreated(game.surfaceView.getHolder());
		// A portrait 480x854 size is reported, yet the engine gets 856x480. Width and height are
		// swapped for landscape, and 854 becomes 856, the next multiple of 8 (854 = 8*106 + 6);
		// 480 = 8*60 already fits.
		shadowOf(game.surfaceView).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 854);
		idle();
		assertTrue(engineCalls().contains("PostInitUpdate(856, 480)"));
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, game.surfaceView.getSystemUiVisibility());

		// Going offline and then advancing a second lets the periodic update record the change in
		// wifiConnected.
		online(false);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertFalse("the periodic update refreshed the network state", game.wifiConnected);

		// a screen on top pauses the game; the surface stays
		controller.pause().resume();
		// Going back online after the resume shows the update loop running again.
		online(true);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertTrue("the periodic update runs again after the resume", game.wifiConnected);
	}

	@Test
	public void failedEglShowsTheGlDialogWhichEnds() throws Exception {
		// Set before game() starts the game, since the property must be in place when the surface
		// is created.
		System.setProperty("ue3.engine.egl", "false");
		surfaceCreated(game().surfaceView.getHolder());
		idle();
		// The dialog's positive button finishes the activity.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void anInterruptedSurfaceTellsTheEngineWhenItIsBack() throws Exception {
		System.setProperty("ue3.engine.egl", "false");
		SurfaceHolder holder = game().surfaceView.getHolder();
		// Losing the surface sets interrupted; a new surface clears it, and the engine gets
		// InterruptionChanged(false).
		surfaceDestroyed(holder);
		assertTrue(game.interrupted);
		surfaceCreated(holder);
		assertFalse(game.interrupted);
		assertTrue(engineCalls().contains("InterruptionChanged(false) -> true"));
	}

	@Test
	public void withoutStorageOrEngineTheGameEndsAfterItsDialog() {
		// Without mounted storage, the start shows the no-storage dialog, told apart by its button
		// text; pressing it finishes the game.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FlowerGame noStorage = startGame();
		assertEquals("NoSDCard Ok", ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(noStorage.isFinishing());

		// Storage is mounted again, so the second start gets past the storage check and fails at
		// engine init instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty("ue3.engine.init", "false");
		FlowerGame noEngine = startGame();
		assertEquals("Init_Failed Ok", ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(noEngine.isFinishing());
	}

	@Test
	public void aSystemUiChangeIsHiddenAgainAfterASecondAndAHalf() throws Exception {
		// Flags are cleared and the change is dispatched by hand. Real sleeps are followed by
		// idle, so the wait runs on the clock and not on the looper alone. After 1 s the UI is
		// still visible, and polling every 100 ms for up to 5 s then waits for low profile.
		game().surfaceView.setSystemUiVisibility(0);
		game.surfaceView.dispatchSystemUiVisibilityChanged(0);
		Thread.sleep(1000);
		idle();
		assertEquals("not yet", 0, game.surfaceView.getSystemUiVisibility());
		for (int i = 0; i < 50 && game.surfaceView.getSystemUiVisibility() == 0; i++) {
			Thread.sleep(100);
			idle();
		}
		assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, game.surfaceView.getSystemUiVisibility());
	}

	@Test
	public void dialogButtonsReportTheirIndex() throws Exception {
		// One dialog is shown per press, since each press closes it; positive, negative and
		// neutral report 0, 1 and 2.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
			game().JavaCallback_ShowDialog("Title", "Message", "One", "Two", "Three");
			press(button);
		}
		assertTrue(engineCalls().containsAll(java.util.Arrays.asList("onAlertDialogComplete(0)", "onAlertDialogComplete(1)", "onAlertDialogComplete(2)")));

		// Empty labels leave a button gone, not merely blank.
		game.JavaCallback_ShowDialog("Title", "Message", "Only", "", "");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
	}

	@Test
	public void anEmptyMessageAsksForTextAndReportsItTrimmed() throws Exception {
		// An empty message turns the dialog into a text prompt. The answer goes to
		// onEditTextDialogComplete with surrounding spaces trimmed, and onAlertDialogComplete is
		// not sent.
		game().JavaCallback_ShowDialog("Name?", "", "OK", "", "");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("  Rose ");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(engineCalls().contains("onEditTextDialogComplete(Rose)"));
		assertFalse(engineCalls().contains("onAlertDialogComplete(0)"));
	}

	@Test
	public void theKeyboardFieldSitsInTheBoxAndReportsItsText() throws Exception {
		// The expected paddings assume a 720-pixel-high surface, and none was sized in this test.
		game().surfaceHeight = 720;
		game.JavaCallback_ShowKeyBoard(560, 500, 100, 400);
		// Shown twice on purpose: the content view goes to three children, not four, so a repeated
		// show adds nothing.
		game.JavaCallback_ShowKeyBoard(560, 500, 100, 400);
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertEquals("shown once", 3, content.getChildCount());
		assertTrue(game.keyboardShown);
		assertEquals(90, game.keyboardLayout.getPaddingLeft());
		assertEquals(500, game.keyboardLayout.getPaddingTop());
		assertEquals(40, game.keyboardLayout.getPaddingBottom());
		assertEquals(400, game.keyboardLayout.getLayoutParams().width);

		game.keyboardInput.setText(" hello ");
		// With false, the text is reported trimmed and the keyboard layout leaves the content
		// view.
		game.JavaCallback_HideKeyBoard(false);
		assertTrue(engineCalls().contains("KeyboardFinished(hello)"));
		assertEquals(2, content.getChildCount());
		assertFalse(game.keyboardShown);

		game.JavaCallback_ShowKeyBoard(560, 500, 100, 400);
		game.keyboardInput.setText("dropped");
		// With true, the text is dropped unreported, though the layout is still removed.
		game.JavaCallback_HideKeyBoard(true);
		assertFalse(engineCalls().contains("KeyboardFinished(dropped)"));
		assertEquals(2, content.getChildCount());
	}

	@Test
	public void anUrlOpensInItsOwnTask() {
		// The address goes to the system as ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK, so it opens
		// outside the game's task.
		game().JavaCallback_OpenURL("http://example.invalid/news");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.invalid/news", view.getDataString());
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void aFixedSizeScaleScalesTheBufferAndTheWebWindow() {
		// A scale change rebuilds the content view around the surface alone; other layers are
		// added back when they are shown again.
		game().JavaCallback_SetFixedSizeScale(2.0F);
		assertEquals(2.0F, game.scaleFactor, 0);
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertEquals("the surface alone is the content again", 1, content.getChildCount());
		assertTrue(content.getChildAt(0) == game.surfaceView);

		game.surfaceWidth = 1280;
		game.surfaceHeight = 720;
		// The asserted paddings equal fraction times surface size divided by the scale:
		// 0.25*1280/2 = 160 and 0.5*720/2 = 180. The sizes equal padding plus fraction times
		// surface size: 160 + 0.5*1280 = 800 and 180 + 0.25*720 = 360.
		game.JavaCallback_StartWebWindow("fnttp://menu", 0.25F, 0.5F, 0.5F, 0.25F);
		assertEquals(160, game.webLayout.getPaddingLeft());
		assertEquals(180, game.webLayout.getPaddingTop());
		assertEquals(800, game.webLayout.getLayoutParams().width);
		assertEquals(360, game.webLayout.getLayoutParams().height);
	}

}
