/*
 * Consumes every long click on the web view by returning true, so no further long-click handling
 * runs.
 */
package com.beldara.UE3;

import android.view.View;

final class WebWindowLongClickListener implements View.OnLongClickListener
{

	WebWindowLongClickListener( StartWebWindowRunnable runnable )
	{
		parent = runnable;
	}

	final StartWebWindowRunnable parent;

	public final boolean onLongClick( View view )
	{
		return true;
	}
}
