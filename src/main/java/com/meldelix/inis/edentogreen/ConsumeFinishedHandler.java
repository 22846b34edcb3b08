/*
 * Listener for BillingHelper.consumeAsync. The helper calls the billing service, then posts this
 * callback to the main thread with the purchase and a result built from the response code. The two
 * outcomes differ only in the log tag.
 */
package com.meldelix.inis.edentogreen;

import com.meldelix.inis.edentogreen.billing.util.BillingResult;
import com.meldelix.inis.edentogreen.billing.util.ConsumeFinishedListener;
import com.meldelix.inis.edentogreen.billing.util.Purchase;

/**
 * Receives the result of a consume request. It only logs, and changes no game state.
 */
final class ConsumeFinishedHandler implements ConsumeFinishedListener {

	final FlowerGame game;
	
	ConsumeFinishedHandler(FlowerGame game) {
		this.game = game;
	}
	
	
	@Override
	public final void onConsumeFinished(Purchase purchase, BillingResult billingResult) {
		
		// Both outcomes are logged with the result and the purchase.
		if(billingResult.isSuccess()) { DebugLog.log("====FNT Billing : onConsumeFinished  (SUCCEED)  result=" + billingResult + " Purchase=" + purchase); }
        else                  { DebugLog.log("====FNT Billing : onConsumeFinished  (ERROR)  result=" + billingResult + " Purchase=" + purchase); }
	}

}
