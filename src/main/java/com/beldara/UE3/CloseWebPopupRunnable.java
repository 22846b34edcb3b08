package com.beldara.UE3;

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

	/**
	 * Does nothing if no web window was ever opened.
	 */
	public final void run()
	{
		UE3Log.log( "CloseWebPopupRunnable:Run" );
		if ( app.webLayout != null )
		{
			UE3Log.log( "CloseWebPopupRunnable:Run  (HIDE WINDOW)" );
			// 4 is View.INVISIBLE: the window is hidden, not removed or destroyed.
			app.webLayout.setVisibility( 4 );
		}
	}
}
