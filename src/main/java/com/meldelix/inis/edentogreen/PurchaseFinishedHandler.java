/*
 * Listener for BillingHelper.launchPurchaseFlow. The helper calls it directly when the flow can't
 * start, or from handleActivityResult once the buy screen returns. game.transactions and
 * game.purchaseResult are both set before NativeCallback_OnChangePurchaseResultGP, so they hold
 * this outcome when that callback runs.
 */
package com.meldelix.inis.edentogreen;

import java.util.ArrayList;

import com.meldelix.inis.edentogreen.billing.util.BillingResult;
import com.meldelix.inis.edentogreen.billing.util.PurchaseFinishedListener;
import com.meldelix.inis.edentogreen.billing.util.Purchase;

/**
 * Handles the end of a purchase flow. It stores the purchase as the only entry of
 * game.transactions and reports OK or CANCEL to the native side.
 */
final class PurchaseFinishedHandler implements PurchaseFinishedListener {

	final FlowerGame game;
	
	PurchaseFinishedHandler(FlowerGame game) {
		this.game = game;
	}

	@Override
	public final void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
		// Earlier entries are dropped before the result is checked, so after a failure the list is
		// empty.
		if(game.transactions!=null){
			int countTrans = game.transactions.size();
			if(countTrans>0){
				game.transactions.clear();
			}
		}
        // The failure path sets nothing in transactions beyond the clear above.
        if(billingResult.isFailure()) {
            DebugLog.log("====FNT Billing (ERROR) : onIabPurchaseFinished  Error purchasing: " + billingResult);
            // Every failure is reported as CANCEL.
            game.purchaseResult = PurchaseResult.CANCEL;
            game.NativeCallback_OnChangePurchaseResultGP();
            return;
        }
        else {
            try {
                // Keeps a new copy built from the purchase's type, info and signature. If building
                // it throws, the error is only logged and the flow goes on.
                game.transactions = new ArrayList<Purchase>();
                // The purchase's type, purchase info and signature go into the Purchase
                // constructor, the same three values BillingHelper built it from.
                game.transactions.add(new Purchase(purchase.getItemType(), purchase.getPurchaseInfo(), purchase.getSignature()));
            }
            catch(Exception e) {
                DebugLog.log("====FNT Billing : onIabPurchaseFinished  (ERROR)  Failed alloc Purchase with exception:" + e.getMessage());
                e.printStackTrace();
            }

            if(game.transactions.size() == 1) { }
            else {
                DebugLog.log("====FNT Billing : onIabPurchaseFinished  (SUCCEED)  Call OnChangePurchaseResultGP()");
                DebugLog.log("====FNT Billing :     " + game.transactions.get(0).toString());
            }

            // OK is reported after the copy step, whether or not the copy succeeded.
            game.purchaseResult = PurchaseResult.OK;
            game.NativeCallback_OnChangePurchaseResultGP();
        }
	}

}
