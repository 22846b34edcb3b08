/*
 * BillingHelper.queryInventoryAsync posts this callback to the main thread with its result and an
 * inventory, which is null only when parsing failed. Because the same callback serves both kinds
 * of query, game.queryingProducts must be set to match before the query is started.
 * game.transactions and game.productDetails are the fields it fills.
 */
package com.meldelix.inis.edentogreen;

import com.meldelix.inis.edentogreen.billing.util.QueryInventoryFinishedListener;
import com.meldelix.inis.edentogreen.billing.util.BillingResult;
import com.meldelix.inis.edentogreen.billing.util.Inventory;

/**
 * Handles the answer to an inventory query. game.queryingProducts decides whether the answer is
 * read as owned purchases or as product details.
 */
final class QueryInventoryFinishedHandler implements QueryInventoryFinishedListener {

	final FlowerGame game;

	QueryInventoryFinishedHandler(FlowerGame flowergame) {
		game = flowergame;
	}
	
	@Override
	public final void onQueryInventoryFinished(BillingResult billingResult, Inventory inventory) {
                // Logged before the result is checked, so every answer leaves a trace.
                DebugLog.log("====FNT Billing : Query inventory finished.");

                // On failure no game field changes. The native price callback still fires for a
                // pending price query, so the native side is not left waiting.
                if(billingResult.isFailure()) {
                    DebugLog.log("====FNT Billing (ERROR) : Failed to query inventory: " + billingResult);

                    // The flag is read at answer time, not at query time.
                    if(game.queryingProducts)
                    {
                        game.NativeCallback_OnChangeProductsPriceResultGP();
                    }

                    return;
                }

                DebugLog.log("====FNT Billing : Query inventory was successful.");
                
                // Purchase mode replaces game.transactions with the owned purchases. A null
                // inventory keeps the previous list.
                if(!game.queryingProducts)
                {
                	if(inventory!=null){
	                    // After this the owned purchases reported by the service become the
	                    // current transaction list.
	                    game.transactions = inventory.getPurchases();
	                    // The count only chooses between the two log lines below.
	                    int numTransactions = game.transactions.size();
	
	                    if(numTransactions > 0)
	                    {
	                        DebugLog.log("====FNT Billing : onQueryInventoryFinished  (FIND UnfinishedTransaction)" );
	                    }
	                    else
	                    {
	                        DebugLog.log("====FNT Billing : onQueryInventoryFinished  (NONE UnfinishedTransaction)" );
	                    }
                	}
                }
                else
                {
                    if(inventory!=null){
	                    // If the query was made with a null product list, BillingHelper adds no
	                    // details, so numDetails is 0 here.
	                    game.productDetails = inventory.getProductDetails();
	                    int numDetails = game.productDetails.size();
	                    DebugLog.log("====FNT Billing : onQueryInventoryFinished  (FIND ProductsPrice)" + "  NumProducts=" + numDetails );
                    }
                    
	                // Fires even when inventory is null, so the native side always learns that the
	                // price query ended.
	                game.NativeCallback_OnChangeProductsPriceResultGP();
                }

	            // Runs after either branch and logs whatever game.transactions holds at this
	            // point.
	            for(int i = 0; i < game.transactions.size(); i++)
	            {
	                // Example: two owned purchases log "[0] ..." and "[1] ...". In product mode
	                // this lists what an earlier purchase query left in transactions.
	                DebugLog.log("====FNT Billing :     [" + i + "] " + game.transactions.get(i).toString() );
	            }
	}

}
