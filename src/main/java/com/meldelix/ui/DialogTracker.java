/*
 * Measures one on-screen span with the elapsed-realtime clock, which keeps counting while the
 * device sleeps.
 */
package com.meldelix.ui;

import android.os.SystemClock;
import android.util.Log;

/** Tracks how long a dialog is on screen, from start to stop, and logs it. */
public class DialogTracker
{

    /**
     * -1 means not started. stop logs only after a start and then resets, so a second stop logs
     * nothing and a repeated start restarts the span.
     */
    private long startedAt = -1;

    public void start()
    {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop()
    {
        if (startedAt >= 0)
        {
            Log.d("DialogTracker", "dialog shown for " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
            startedAt = -1;
        }
    }
}
