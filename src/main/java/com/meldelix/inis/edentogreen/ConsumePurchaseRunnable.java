/*
 * Wraps a purchase's data and signature in a Purchase and asks the game's billing helper to
 * consume it, passing the game's consume listener. Any error while building the Purchase or
 * sending the request is only logged. The game's purchase result is reset to NONE in every case,
 * whether the request was sent or not.
 */
package com.meldelix.inis.edentogreen;

import com.meldelix.inis.edentogreen.billing.util.Purchase;

final class ConsumePurchaseRunnable implements Runnable {

	final FlowerGame game;
	final String purchaseInfo;
	final String signature;
	
	ConsumePurchaseRunnable(FlowerGame game, String purchaseInfo, String signature) {
		this.game = game;
		this.purchaseInfo = purchaseInfo;
		this.signature = signature;
	}
	
	@Override
	public final void run() {
		try {
			// The item type is fixed to "inapp", so this path only builds one-time product
			// purchases.
			Purchase purchase = new Purchase("inapp", purchaseInfo, signature);

            game.billingHelper.consumeAsync(purchase, game.consumeFinishedListener);
            // Means only that the request was sent. The outcome arrives later at
            // game.consumeFinishedListener.
            DebugLog.log("====FNT Billing : JavaCallback_ConsumePurchaseGP  (SUCCEED)");
        }
        catch(Exception e) {
            DebugLog.log("====FNT Billing : JavaCallback_ConsumePurchaseGP  (ERROR)  Failed alloc Purchase with exception:" + e.getMessage());
            e.printStackTrace();
        }

		
        DebugLog.log("====FNT Billing :     purchaeInfo=" + purchaseInfo);
        DebugLog.log("====FNT Billing :     signature=" + signature);

        game.purchaseResult = PurchaseResult.NONE;

		
	}

}
