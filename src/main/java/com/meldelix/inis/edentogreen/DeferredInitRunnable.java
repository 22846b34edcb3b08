/*
 * When run, calls the game's deferred initialisation on whichever thread executes this runnable.
 */
package com.meldelix.inis.edentogreen;

final class DeferredInitRunnable implements Runnable {
	
	final FlowerGame game;

	DeferredInitRunnable(FlowerGame game) {
		this.game = game;
	}
	
	@Override
	public final void run() {
		game.runDeferredInit();
	}
	 
}
