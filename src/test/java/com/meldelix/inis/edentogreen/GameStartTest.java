/*
 * Tests what FlowerGame does from create to the end of its splash. It reads the saved account,
 * refuses a device without Google services, and checks the game data and free space on external
 * storage. It then opens the downloader, shows a storage error, or copies the language's static
 * data and runs the splash. The language comes from Locale.getDefault and is stored under
 * USER_LANGUAGE_KEY, so the cached copy SD1 is replaced only when the language changes. Tests set
 * the default locale as needed, and restoreLocale puts the original back because Locale's default
 * is global state shared by all tests.
 */
package com.meldelix.inis.edentogreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class GameStartTest extends GameTestBase {

	/**
	 * Captured when the test instance is made, before the test changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void startReadsAccountSetsUpServicesAndShowsTheSurface() {
		app.getSharedPreferences("PrefMP", Context.MODE_PRIVATE).edit()
				.putString("PrefKeyMail", "a@b.c").putString("PrefKeyPass", "pw").commit();
		FlowerGame game = startGame();

		assertEquals("a@b.c", game.JavaCallback_GetAccountEmail());
		assertEquals("pw", game.JavaCallback_GetAccountPassword());
		// Not null shows that billing setup ran and asked for the owned purchases.
		assertNotNull("billing setup asked for the owned purchases", game.transactions);
		// The game's surface is the first child of the content frame; the splash icon, while
		// present, comes second (see splashIcon).
		assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0) instanceof SurfaceView);
	}

	@Test(expected = UnsupportedOperationException.class)
	public void startRefusesADeviceWithoutGoogleServices() {
		// Removing the package GameTestBase installed makes create throw.
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gsf");
		Robolectric.buildActivity(FlowerGame.class).create();
	}

	@Test
	public void dataOfTheWrongSizeOpensTheDownloaderAndMovesToTheBack() throws Exception {
		installGameData();
		// A file with the right name but the wrong size counts as broken data.
		write(storage("FlowerGame/StaticData/static_data1_en_US"), "cut");
		FlowerGame game = startGame();

		Intent downloader = shadowOf(game).getNextStartedActivity();
		assertEquals(FntDownloaderActivity.class.getName(), downloader.getComponent().getClassName());
		assertEquals(2, downloader.getIntExtra("ItemCount", 0));
		assertEquals(653L, downloader.getLongExtra("ExpansionSize", 0));
		assertFalse(downloader.getBooleanExtra("ShippingBuild", true));
		// The game also moves its task to the back so the downloader screen shows in front.
		assertTrue(shadowOf(game).isTaskMovedToBack());
	}

	@Test
	public void tooLittleStorageShowsTheErrorDialogWhoseButtonEndsTheApp() {
		// With no game data, 100 MB free stops the start at the error dialog instead of the
		// downloader.
		freeSpaceMb(100);
		FlowerGame game = startGame();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The expected title is looked up by its raw resource id.
		assertEquals(game.getString(0x7f05005c), shadowOf(dialog).getTitle().toString());
		assertNull(shadowOf(game).getNextStartedActivity());
		// The dialog's button ends the app.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void dataAlreadyOnStorageCountsAgainstTheSpaceNeeded() throws Exception {
		// 1024*1024 NUL characters encode as one byte each in UTF-8, so this is exactly 1 MiB
		// already in the game folder; with 799 MB free, the start still gets past the space check
		// and opens the downloader.
		write(storage("FlowerGame/big"), new String(new char[1024 * 1024]));
		freeSpaceMb(799);
		FlowerGame game = startGame();

		assertNotNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void splashShowsEachIconThenTellsTheEngine() throws Exception {
		installGameData();
		FlowerGame game = startGame();
		// With the installed data nothing is started, and SD1 is created as the copy of the
		// language's static data.
		assertNull("complete data: no downloader", shadowOf(game).getNextStartedActivity());
		assertTrue("static data copied", storage("FlowerGame/SD1").exists());
		assertEquals(R.drawable.display_error_bgl, shadowOf(splashIcon(game).getDrawable()).getCreatedFromResId());

		// Advances the main looper's clock by two seconds: the first icon has been replaced by the
		// second, and the engine hasn't been told yet.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.display_error_bgb, shadowOf(splashIcon(game).getDrawable()).getCreatedFromResId());
		assertFalse(engineCalls().contains("MovieFinished()"));

		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		// Two more seconds end the splash: the engine receives MovieFinished and the icon view is
		// removed.
		assertTrue(engineCalls().contains("MovieFinished()"));
		assertNull(splashIcon(game));
	}

	@Test
	public void staticDataIsCopiedForTheDeviceLanguage() throws Exception {
		installGameData();
		// A French static data file is added so the French locale finds its own.
		write(storage("FlowerGame/StaticData/static_data1_fr_FR"), "fr");
		Locale.setDefault(Locale.FRANCE);
		startGame();

		assertEquals("fr", read(storage("FlowerGame/SD1")));
		// DM1 is the copy of Manifest_Android_DXT, made alongside SD1.
		assertEquals(read(storage("FlowerGame/StaticData/Manifest_Android_DXT")), read(storage("FlowerGame/DM1")));
		assertEquals("fr_FR", PreferenceManager.getDefaultSharedPreferences(app).getString("USER_LANGUAGE_KEY", null));
	}

	@Test
	public void aLanguageWithoutStaticDataGetsEnglish() throws Exception {
		installGameData();
		Locale.setDefault(Locale.JAPAN);
		// There is no static_data1_ja_JP, so SD1 falls back to the en_US file.
		startGame();

		assertEquals(read(storage("FlowerGame/StaticData/static_data1_en_US")), read(storage("FlowerGame/SD1")));
	}

	@Test
	public void aChangedLanguageReplacesTheCachedStaticData() throws Exception {
		installGameData();
		write(storage("FlowerGame/StaticData/static_data1_fr_FR"), "fr");
		write(storage("FlowerGame/SD1"), "old en_US copy");
		// The stored language differs from the locale's, so the start replaces SD1.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_LANGUAGE_KEY", "en_US").commit();
		Locale.setDefault(Locale.FRANCE);
		startGame();
		assertEquals("fr", read(storage("FlowerGame/SD1")));
	}

	@Test
	public void theSameLanguageKeepsTheCachedStaticData() throws Exception {
		installGameData();
		// The locale and the stored language are both en_US, so SD1 is not rewritten and keeps its
		// contents.
		write(storage("FlowerGame/SD1"), "cached");
		Locale.setDefault(Locale.US);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_LANGUAGE_KEY", "en_US").commit();
		startGame();
		assertEquals("cached", read(storage("FlowerGame/SD1")));
	}

	/** The splash icon's view over the game's surface, null when none is there. */
	private static ImageView splashIcon(FlowerGame game) {
		// Child 1 of the content frame, after the surface at 0.
		View icon = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
		return icon instanceof ImageView ? (ImageView) icon : null;
	}
}
