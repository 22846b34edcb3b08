/*
 * Calls the app's periodic update and posts itself again one second later, so once posted it
 * repeats on the handler's thread.
 */
package com.beldara.UE3;

final class PeriodicUpdateTask implements Runnable
{
    public final void run()
    {
        app.periodicUpdate();
        app.handler.postDelayed(this, 1000L);
    }
	final UE3JavaApp app;
    
    PeriodicUpdateTask(UE3JavaApp app)
    {
        this.app = app;
    }
}
