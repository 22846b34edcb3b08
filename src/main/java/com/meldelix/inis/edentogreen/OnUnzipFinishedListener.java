/*
 * Callback the unzip task calls on the UI thread after a successful extraction.
 */
package com.meldelix.inis.edentogreen;

public interface OnUnzipFinishedListener {
	public void onFinished();
}
