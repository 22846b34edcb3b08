package com.meldelix.ui;

import android.app.Dialog;

import com.meldelix.api.DialogError;
import com.meldelix.social.leaderboard.LeaderboardManager;
import com.meldelix.social.leaderboard.LeaderboardStore;

/**
 * Holds the leaderboard manager and store only between onStart and onStop. Outside that span both
 * fields are null.
 */
public final class LeaderboardDialog extends Dialog
{
    private LeaderboardDialogListener listener;
    private LeaderboardManager leaderboardManager;
    private LeaderboardStore leaderboardStore;

    protected LeaderboardDialog()
    {
        super(null);
    }

    /**
     * Method which will be called then the user presses the back button on
     * the dialog view.
     */
    @Override
    public final void onBackPressed()
    {
        if(listener != null)
        {
            // The listener is told before the default back handling dismisses the dialog.
            listener.onClose(this);
        }
        super.onBackPressed();
    }

    /**
     * Method which is called when the dialog is started. Registers the dialog
     * with the leaderboard manager and store.
     */
    @Override
    protected final void onStart()
    {
        super.onStart();
        leaderboardManager = LeaderboardManager.register(this);
        // The store is bound to the shared manager instance, not to the value returned just above.
        leaderboardStore = LeaderboardStore.register(getContext(), this, LeaderboardManager.sharedInstance);
    }

    /**
     * Method which is called when the dialog is stopped. Unregisters the
     * dialog again.
     */
    @Override
    protected final void onStop()
    {
        super.onStop();
        LeaderboardManager.unregister(this);
        leaderboardManager = null;
        LeaderboardStore.unregister(this);
        leaderboardStore = null;
    }

    /**
     * Forwards the close callback to native code. The native dialog handle is kept as two longs and
     * passed with each call.
     */
    static class LeaderboardDialogNativeDelegate implements LeaderboardDialogListener
    {
        private long dialogHandleHigh;
        private long dialogHandleLow;

        private native void onLeaderboardDialogClose(LeaderboardDialog dialog, long high, long low);
        private native void onLeaderboardDialogDidFailLoadingLeaderboard(LeaderboardDialog dialog, DialogError error, long high, long low);
        private native String onLeaderboardDialogFormatScore(long high, long low);

        @Override
        public final void onClose(LeaderboardDialog dialog)
        {
            onLeaderboardDialogClose(dialog, dialogHandleHigh, dialogHandleLow);
        }
    }
}
