package com.meldelix.ui;

import com.meldelix.api.DialogError;

/**
 * Forwards the close callback to native code. The native dialog handle is kept as two longs and
 * passed with each call.
 */
class LeaderboardDialog$LeaderboardDialogNativeDelegate implements LeaderboardDialogListener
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
