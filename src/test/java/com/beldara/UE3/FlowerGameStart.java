/*
 * Drives a full start of FlowerGame under Robolectric and prints, after every step, the visible
 * view tree and the latest dialog. If the game starts another screen and moves to the back, that
 * screen runs until it finishes or shows an error. The game is then relaunched from whatever
 * screen that one starts. Next come the two storage files, the surface creation and sizing, and
 * each icon's delay. Last, a price query and a purchase run against the billing service.
 */
package com.beldara.UE3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.BuyActivity;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.meldelix.inis.edentogreen.FlowerGame;
import com.meldelix.inis.edentogreen.GameTestBase;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts FlowerGame as a device hosts it and prints what the screen shows; the engine stand-in
 * prints its own lines ([engine]). Not a test: run it with
 *   mvn test -Dtest=FlowerGameStart [-Dobb=FILE] [-Dfree=MB] [-Doffline=true]
 * -Dobb hands in a main expansion file, placed where the device keeps it; -Dfree sets the free
 * storage (default 4096 MB); -Doffline starts without a network.
 */
public class FlowerGameStart extends GameTestBase {

	@Test
	public void start() throws Exception {
		// Set before launch, so the game starts with this much free storage.
		freeSpaceMb(Integer.getInteger("free", 4096));
		boolean offline = Boolean.getBoolean("offline");
		online(!offline);
		if (System.getProperty("obb") != null) {
			// Files.copy without options does not replace a file, so the copy fails if the
			// expansion file is already in place.
			File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + PKG + "/main.1." + PKG + ".obb");
			obb.getParentFile().mkdirs();
			Files.copy(new File(System.getProperty("obb")).toPath(), obb.toPath());
			say("device: expansion file " + obb);
		}
		// Registers the product so the later price query and purchase have something to answer
		// with.
		BillingService.addProduct("gem_pack", "$0.99", "Pack of gems", "USD");

		FlowerGame game = launch(new Intent(app, FlowerGame.class));
		Intent next = shadowOf(game).getNextStartedActivity();
		// A started screen together with a task moved to the back marks the hand-off; otherwise
		// the game itself is already running.
		if (next != null && shadowOf(game).isTaskMovedToBack()) {
			say("FlowerGame moved to the back");
			Activity downloader = launch(next);
			// Any call to DownloaderService ends the run after printing those calls.
			if (!DownloaderService.calls.isEmpty()) {
				say("downloader service: " + DownloaderService.calls);
				return;
			}
			// Waits up to 200 rounds of 50 ms, about ten seconds, for the screen to finish or for
			// an error dialog. The looper is idled each round.
			for (int i = 0; i < 200 && !downloader.isFinishing() && !showsError(); i++) {
				Thread.sleep(50);
				idle();
			}
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				say("  dialog shown: " + shadowOf(dialog).getTitle() + (dialog.isShowing() ? "" : " (closed)"));
			}
			// An error is dismissed with its positive button so the screen can move on.
			if (showsError()) {
				press(DialogInterface.BUTTON_POSITIVE);
			}
			next = shadowOf(downloader).getNextStartedActivity();
			// No next screen means the downloader ended without handing back to the game.
			if (next == null) {
				return;
			}
			say("downloader finished");
			game = launch(next);
		}
		if (offline) {
			say("still offline:");
			// press takes the latest dialog, so a dialog must be showing at this point.
			press(DialogInterface.BUTTON_POSITIVE);
			showScreen(game);
		} else if (showsError()) {
			// Online, an error dialog ends the run once its button is pressed.
			press(DialogInterface.BUTTON_POSITIVE);
			say("FlowerGame finishing: " + game.isFinishing());
			return;
		}

		for (String copy : new String[] { "SD1", "DM1" }) {
			// getRootPath is used as a prefix, so its result must end with a separator for the
			// path to be right.
			File file = new File(game.getRootPath("STORAGE_ROOT") + "FlowerGame/" + copy);
			say("FlowerGame/" + copy + ": " + (file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8").trim() : "not there"));
		}
		game.skipEglSurface = true;
		FakeSurfaceHolder holder = shadowOf(game.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// 1280 by 720 is the size reported through surfaceChanged.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
		for (int i = 0; i < game.iconCount; i++) {
			// The looper moves forward by exactly each icon's delay before printing, so every
			// screen in the sequence is printed once.
			ShadowLooper.idleMainLooper(game.iconDelays[i], TimeUnit.MILLISECONDS);
			showScreen(game);
		}

		say("engine asks for the price of gem_pack");
		game.JavaCallback_QueryProductsPriceGP(new String[] { "gem_pack" });
		// idle runs whatever the query posted before the price is read back.
		idle();
		say("price: " + Arrays.toString(game.JavaCallback_GetProductsPriceGP("gem_pack")));
		say("engine asks to buy gem_pack");
		game.JavaCallback_RequestPurchaseGP("gem_pack");
		// The purchase starts a screen for a result. Here that BuyActivity is built from the same
		// intent, only created, and its result code and data are fed back to the game as if it had
		// returned.
		ShadowActivity.IntentForResult buy = shadowOf(game).getNextStartedActivityForResult();
		BuyActivity screen = Robolectric.buildActivity(BuyActivity.class, buy.intent).create().get();
		shadowOf(game).receiveResult(buy.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
		// The result index maps 0 to NONE, 1 to OK, 2 to CANCEL and 3 to ERROR.
		say("purchase result: " + new String[] { "NONE", "OK", "CANCEL", "ERROR" }[game.JavaCallback_GetPurchaseResultGP()]);
	}

	private static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component name, so any screen the game starts can be
		// launched. The cast is unchecked, so T must match the named class.
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		say("starting " + type.getSimpleName() + " " + (intent.getExtras() == null ? "" : intent.getExtras()));
		// setup runs create, start and resume, so the screen is live before it is printed.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		showScreen(activity);
		return activity;
	}

	private static boolean showsError() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// ProgressDialog extends AlertDialog, so it is excluded explicitly. Only a showing,
		// non-progress alert counts as an error.
		return dialog instanceof AlertDialog && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
	}

	private static void press(int button) {
		// Acts only on the latest dialog and casts it, so that dialog must be an AlertDialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		say("pressing " + dialog.getButton(button).getText());
		dialog.getButton(button).performClick();
		idle();
	}

	private static void showScreen(Activity activity) {
		say("screen of " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		View content = activity.findViewById(android.R.id.content);
		if (content != null) {
			showView(content, "  ");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			StringBuilder text = new StringBuilder("  dialog: ").append(shadowOf(dialog).getTitle());
			if (dialog instanceof AlertDialog) {
				text.append(" | ").append(shadowOf((AlertDialog) dialog).getMessage());
				for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL }) {
					Button b = ((AlertDialog) dialog).getButton(button);
					// Only visible buttons are listed.
					if (b != null && b.getVisibility() == View.VISIBLE) {
						text.append(" [").append(b.getText()).append("]");
					}
				}
			}
			say(text.toString());
		}
	}

	private static void showView(View view, String indent) {
		// A view that is not visible hides its whole subtree, so recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// For images, the drawable's resource entry name replaces the text, which requires the
			// drawable to come from a resource.
			text = " drawable " + view.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
		}
		say(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level down adds two spaces of indent.
				showView(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	private static void say(String line) {
		// The [screen] prefix separates these lines from the engine's [engine] lines.
		System.out.println("[screen] " + line);
	}
}
