/*
 * Holds the FlowerGame given at construction. For each delivered broadcast it takes the intent's
 * extras Bundle and the string stored under "message".
 */
package com.meldelix.inis.edentogreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Broadcast receiver that holds the game. It reads the "message" extra and acts on nothing.
 */
final class DisplayMessageReceiver extends BroadcastReceiver {

	final FlowerGame game;
	
	DisplayMessageReceiver(FlowerGame game) {
		this.game = game;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		  Bundle extras = intent.getExtras();
          String type = extras.getString("message");
	}

}
