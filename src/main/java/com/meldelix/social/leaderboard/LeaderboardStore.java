/*
 * Maps each dialog object to a fresh store holding its context and the manager. Both static
 * methods synchronize on the class, which guards the shared HashMap.
 */
package com.meldelix.social.leaderboard;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The leaderboard data of one dialog, bound to a manager while the dialog is on screen. */
public final class LeaderboardStore {

	private static final Map<Object, LeaderboardStore> stores = new HashMap<Object, LeaderboardStore>();
	final Context context;
	final LeaderboardManager manager;

	private LeaderboardStore(Context context, LeaderboardManager manager) {
		this.context = context;
		this.manager = manager;
	}

	public static synchronized LeaderboardStore register(Context context, Object dialog, LeaderboardManager manager) {
		LeaderboardStore store = new LeaderboardStore(context, manager);
		// Registering the same dialog again replaces its earlier store; keys match by the dialog's
		// equals and hashCode.
		stores.put(dialog, store);
		return store;
	}

	public static synchronized void unregister(Object dialog) {
		stores.remove(dialog);
	}
}
