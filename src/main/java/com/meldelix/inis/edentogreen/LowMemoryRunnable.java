/*
 * Holds the FlowerGame given at construction; run does nothing but call game.showErrorDialog, on
 * whichever thread runs the runnable.
 */
package com.meldelix.inis.edentogreen;

/**
 * Posted when external storage has too little free space for the game data: shows the storage
 * error dialog, whose button ends the app.
 */
final class LowMemoryRunnable implements Runnable {

	final FlowerGame game;

	LowMemoryRunnable(FlowerGame game) {
		this.game = game;
	}

	@Override
	public final void run() {
		game.showErrorDialog();
	}
}
