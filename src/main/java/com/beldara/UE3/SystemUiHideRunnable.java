/*
 * Switches the surface view to low-profile mode, which dims the system bars; HideSystemUiTask
 * posts it to the UI thread.
 */
package com.beldara.UE3;

import android.view.View;

final class SystemUiHideRunnable implements Runnable
{
    final HideSystemUiTask task;
    
    SystemUiHideRunnable(HideSystemUiTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        task.outer.app.surfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
