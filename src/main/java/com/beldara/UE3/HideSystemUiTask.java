/*
 * Runs on the listener's Timer thread and passes the low-profile request to the UI thread, because
 * views may only be changed there.
 */
package com.beldara.UE3;

import java.util.TimerTask;

final class HideSystemUiTask extends TimerTask
{
    final SystemUiVisibilityListener outer;
    
    HideSystemUiTask(SystemUiVisibilityListener listener)
    {
       outer = listener;
    }

    public final void run()
    {
        outer.activity.runOnUiThread(new SystemUiHideRunnable(this));
    }
}
