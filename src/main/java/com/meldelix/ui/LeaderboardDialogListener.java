/*
 * The closed dialog is passed in, so one listener can serve several dialogs.
 */
package com.meldelix.ui;

/** Hears that a leaderboard dialog was closed. */
public interface LeaderboardDialogListener
{
    void onClose(LeaderboardDialog dialog);
}
