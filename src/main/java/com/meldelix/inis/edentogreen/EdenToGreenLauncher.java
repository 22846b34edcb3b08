/*
 * A static bridge into the engine's activity: launch hands control to postStartup, which starts
 * the splash icon sequence.
 */
package com.meldelix.inis.edentogreen;

import com.beldara.UE3.UE3JavaApp;

/**
 * The game's entry after the engine layer has set up its surface (posted by EdenToGreenRunnable).
 */
public final class EdenToGreenLauncher {

	public static void launch(UE3JavaApp app) {
		app.postStartup();
	}
}
