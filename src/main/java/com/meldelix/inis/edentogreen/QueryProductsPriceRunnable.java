/*
 * Copies the product ids into a list, logging each one, and passes the list to the billing
 * helper's inventory query along with the game's inventory listener. If building the list or
 * starting the query throws, the native price callback is invoked directly, since the listener
 * will not be reached in that case.
 */
package com.meldelix.inis.edentogreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts an asynchronous product detail query for the given ids. The answer arrives at
 * game.gotInventoryListener.
 */
final class QueryProductsPriceRunnable implements Runnable {

	final FlowerGame game;
	final String[] productIds;
	
	QueryProductsPriceRunnable(FlowerGame game, String[] productIds) {
		this.game = game;
		this.productIds = productIds;
	}
	
	@Override
	public final void run() {
		try {
            List<String> liteProductList = new ArrayList<String>();

            DebugLog.log("====FNT Billing : JavaCallback_QueryProductsPriceGP");

            // A null array throws here and takes the same error path.
            for(int i=0; i < productIds.length; i++) {
                liteProductList.add(productIds[i]);
                DebugLog.log("====FNT Billing :       productId[" + i + "]=" + productIds[i]);
            }

             game.billingHelper.queryInventoryAsync(liteProductList, game.gotInventoryListener);
        }
        catch(Exception e) {
            DebugLog.log("====FNT Billing : JavaCallback_QueryProductsPriceGP  (ERROR)  Failed to call queryInventoryAsync:" + e.getMessage());

            e.printStackTrace();
            game.NativeCallback_OnChangeProductsPriceResultGP();
        }
		
	}

}
