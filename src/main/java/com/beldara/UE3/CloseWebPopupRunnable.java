/*
 * Runnable that hides the app's web window by making its layout invisible, and does nothing while
 * webLayout is null.
 */
package com.beldara.UE3;

import android.view.View;

final class CloseWebPopupRunnable implements Runnable
{
	CloseWebPopupRunnable( UE3JavaApp app, UE3JavaApp owner )
	{
		this.app = app;
		UE3Log.log( "CloseWebPopupRunnable:CloseWebPopupRunnable" );
		this.owner = owner;
	}

	final UE3JavaApp app;
	private final UE3JavaApp owner;

	public final void run()
	{
		UE3Log.log( "CloseWebPopupRunnable:Run" );
		if ( app.webLayout != null )
		{
			UE3Log.log( "CloseWebPopupRunnable:Run  (HIDE WINDOW)" );
			// The window is hidden, not removed or destroyed.
			app.webLayout.setVisibility( View.INVISIBLE );
		}
	}
}
