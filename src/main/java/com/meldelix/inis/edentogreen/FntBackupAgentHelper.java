/*
 * Backup agent that registers one SharedPreferencesBackupHelper for the PrefMP preferences file,
 * where FlowerGame stores the account email and password, so the platform backup service can save
 * and restore them. onBackup and onRestore delegate to the base class and then log.
 */
package com.meldelix.inis.edentogreen;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

public class FntBackupAgentHelper extends BackupAgentHelper {
    private final String backupKey = "backup_account_pref"; 
    
    @Override 
    public void onCreate() { 
        // Only one helper is needed if there is only one item 
        BackupHelper backupHelper = new SharedPreferencesBackupHelper(this, "PrefMP"); //アカウント情報が保存されるバックアップファイル名
        // Backup data is routed to helpers by this key during backup and restore.
        addHelper(backupKey, backupHelper); 
    } 


	@Override 
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
		// The base class runs the registered helper, and the log line follows once it returns.
		super.onBackup(oldState, data, newState); 
		Log.d("FntBackupAgentHelper", "==============> FntBackupAgentHelper: onBackup");
	} 

	@Override 
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException { 
		super.onRestore(data, appVersionCode, newState); 
		Log.d("FntBackupAgentHelper", "==============> FntBackupAgentHelper: onRestore");
	}

}
