package com.meldelix.ui;

import android.app.Dialog;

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
}
