/*
 * Process-wide registry of open dialogs kept in one list. register and unregister lock the shared
 * instance, so calls from different threads don't interleave on the list.
 */
package com.meldelix.social.leaderboard;

import java.util.ArrayList;
import java.util.List;

/** Keeps the leaderboard dialogs that are on screen; one shared instance. */
public final class LeaderboardManager {

	public static final LeaderboardManager sharedInstance = new LeaderboardManager();
	final List<Object> dialogs = new ArrayList<Object>();

	public static LeaderboardManager register(Object dialog) {
		synchronized (sharedInstance) {
			// Duplicates are kept: registering twice adds two entries, and one unregister removes
			// only one.
			sharedInstance.dialogs.add(dialog);
		}
		return sharedInstance;
	}

	public static void unregister(Object dialog) {
		synchronized (sharedInstance) {
			sharedInstance.dialogs.remove(dialog);
		}
	}
}
