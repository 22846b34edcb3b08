/*
 * Runnable that passes the app to EdenToGreenLauncher.launch, so the call can be posted to another
 * thread.
 */
package com.beldara.UE3;

import com.meldelix.inis.edentogreen.EdenToGreenLauncher;

public final class EdenToGreenRunnable implements Runnable
{
	public EdenToGreenRunnable( UE3JavaApp app ) { this.app = app; }
	private final UE3JavaApp app;
	public final void run() { EdenToGreenLauncher.launch( app ); }
}
