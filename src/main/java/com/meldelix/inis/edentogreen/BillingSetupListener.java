/*
 * Passed to BillingHelper.startSetup, which posts this result to the main thread. Passing a null
 * product list means the query below fetches only owned purchases, with no product details.
 */
package com.meldelix.inis.edentogreen;

import com.meldelix.inis.edentogreen.billing.util.BillingResult;
import com.meldelix.inis.edentogreen.billing.util.SetupFinishedListener;

/**
 * Once billing is set up, asks for the purchases that are owned and not yet consumed. The answer
 * arrives at game.gotInventoryListener.
 */
final class BillingSetupListener implements SetupFinishedListener {

	final FlowerGame game;

	BillingSetupListener(FlowerGame game) {
		this.game = game;
	}

	@Override
	public final void onSetupFinished(BillingResult billingResult) {
		if (!billingResult.isSuccess()) {
			DebugLog.log("====FNT Billing (ERROR) : Problem setting up in-app billing: " + billingResult);
			return;
		}
		DebugLog.log("====FNT Billing : Setup successful. Querying inventory.");
		game.billingHelper.queryInventoryAsync(null, game.gotInventoryListener);
	}
}
