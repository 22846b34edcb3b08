/*
 * Whatever the error code, restoreFinished copies the stored mail and password from the PrefMP
 * preferences into the game's fields. Keys that are missing give empty strings.
 */
package com.meldelix.inis.edentogreen;

import android.app.backup.RestoreObserver;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * When a restore of the backed-up account ends, reloads it from PrefMP into the game.
 */
final class BackupRestoreObserver extends RestoreObserver {

	final FlowerGame game;

	BackupRestoreObserver(FlowerGame game) {
		this.game = game;
	}

	@Override
	public final void restoreFinished(int error) {
		SharedPreferences prefs = game.getSharedPreferences("PrefMP", Context.MODE_PRIVATE);
		game.accountEmail = prefs.getString("PrefKeyMail", "");
		game.accountPassword = prefs.getString("PrefKeyPass", "");
		DebugLog.log("[Backup/Restore] ===> restore finished (" + error + "): [Mail] " + game.accountEmail);
	}
}
