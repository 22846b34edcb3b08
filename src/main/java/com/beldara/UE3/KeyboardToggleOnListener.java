/*
 * Click listener that calls the app's keyboard callback with true.
 */
package com.beldara.UE3;

import android.view.View;

final class KeyboardToggleOnListener implements View.OnClickListener
{
	KeyboardToggleOnListener( UE3JavaApp app ) { this.app = app; }
	final UE3JavaApp app;
	public final void onClick( View v ) { app.JavaCallback_HideKeyBoard( true ); }
}
