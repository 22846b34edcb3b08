package com.beldara.UE3;

import android.app.Activity;
import android.view.View;

import java.util.Timer;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
    /**
     * Any change in the system UI schedules a re-hide after 1.5 s, on the listener's one Timer
     * thread.
     */
    public final void onSystemUiVisibilityChange(int visibility)
    {
        timer.schedule(new HideSystemUiTask(this), 1500L);
    }
    
    final UE3JavaApp app;
    final Activity activity;
    private final Timer timer = new Timer();
    
    SystemUiVisibilityListener(UE3JavaApp app, Activity activity)
    {
        this.app = app;
        this.activity = activity;
    }
}
