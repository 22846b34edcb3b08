package com.meldelix.ui;

/** Tracks how long a dialog is on screen: from start to stop. */
public class DialogTracker {

	private long startedAt = -1;
	private long shownMillis;

	public void start() {
		startedAt = System.currentTimeMillis();
	}

	public void stop() {
		if (startedAt >= 0) {
			shownMillis += System.currentTimeMillis() - startedAt;
			startedAt = -1;
		}
	}

	public long getShownMillis() {
		return shownMillis;
	}
}
