package com.beldara.UE3;

final class SystemUiHideRunnable implements Runnable
{
    final HideSystemUiTask task;
    
    SystemUiHideRunnable(HideSystemUiTask hidesystemuitask)
    {
        task = hidesystemuitask;
    }

    public final void run()
    {
        // 1 is SYSTEM_UI_FLAG_LOW_PROFILE.
        task.outer.app.surfaceView.setSystemUiVisibility(1);
    }
}
