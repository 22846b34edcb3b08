/*
 * Each call talks to BillingService on the caller's thread. Setup, inventory and consume results
 * are then posted to a main-looper Handler, so those listeners never run inside the call, while
 * purchase outcomes are delivered directly. startSetup must succeed first, because setupDone gates
 * launchPurchaseFlow. The item type and listener of the one pending purchase flow live in fields
 * that handleActivityResult reads and clears.
 */
package com.meldelix.inis.edentogreen.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import java.util.List;

import org.json.JSONException;

/**
 * The game's side of in-app billing (version 3 of the Play billing service): setup, inventory
 * queries, the purchase flow, whose result comes back through the activity's onActivityResult, and
 * consumption. Answers reach the listeners on the main thread.
 */
public final class BillingHelper {

	/**
	 * Response codes as this class compares them: OK, cancelled by the user, and a general error.
	 */
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_ERROR = 6;
	/**
	 * Lets handleActivityResult tell this flow's result apart from other activity results.
	 */
	static final int PURCHASE_REQUEST_CODE = 10001;

	private final Context context;
	/**
	 * Bound to the main looper whatever thread builds the helper, so the posted listeners always
	 * run there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean setupDone = false;
	private String purchasingItemType;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String publicKey) {
		// Only the application context is kept, so the helper holds no reference to the Activity
		// passed in.
		this.context = context.getApplicationContext();
	}

	public void startSetup(final SetupFinishedListener listener) {
		final int response = BillingService.isBillingSupported(context.getPackageName(), "inapp");
		// True only for RESULT_OK; each call recomputes it.
		setupDone = response == RESULT_OK;
		DebugSwitch.log("Billing setup: response " + response);
		handler.post(new Runnable() {
			public void run() {
				listener.onSetupFinished(new BillingResult(response, response == RESULT_OK ? "Setup successful." : "Billing is not available."));
			}
		});
	}

	/**
	 * Asks for the owned purchases and, when productIds is not null, for the details of those
	 * products.
	 */
	public void queryInventoryAsync(List<String> productIds, final QueryInventoryFinishedListener listener) {
		// The result starts as success, and only a JSONException below changes it.
		BillingResult result = new BillingResult(RESULT_OK, "Inventory refresh successful.");
		Inventory inventory = new Inventory();
		try {
			for (String[] owned : BillingService.getPurchases(context.getPackageName(), "inapp")) {
				// Each owned entry gives the purchase data at index 0 and its signature at index
				// 1.
				inventory.purchases.add(new Purchase("inapp", owned[0], owned[1]));
			}
			// A null list skips the details request entirely; an empty list still makes the call.
			if (productIds != null) {
				for (String json : BillingService.getSkuDetails(context.getPackageName(), "inapp", productIds)) {
					inventory.productDetails.add(new ProductDetails(json));
				}
			}
		} catch (JSONException e) {
			result = new BillingResult(RESULT_ERROR, "Bad response from the billing service: " + e.getMessage());
			// On a parse error any partial results are dropped, and the listener gets a null
			// inventory with RESULT_ERROR.
			inventory = null;
		}
		DebugSwitch.log("Inventory query: " + result);
		// Final copies are needed because result and inventory are reassigned above and so can't
		// be captured by the anonymous Runnable.
		final BillingResult answer = result;
		final Inventory answerInventory = inventory;
		handler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(answer, answerInventory);
			}
		});
	}

	/**
	 * Opens the billing service's buy screen for productId. The outcome arrives at listener once
	 * the activity passes its result to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String productId, String itemType, PurchaseFinishedListener listener, String developerPayload) {
		// The buy intent is requested before setupDone is checked.
		Intent buyIntent = BillingService.getBuyIntent(activity, productId, itemType, developerPayload);
		if (!setupDone || buyIntent == null) {
			// The failure is reported synchronously with a null purchase, and the pending-flow
			// fields are left untouched.
			listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "Unable to buy item " + productId), null);
			return;
		}
		// Saved for handleActivityResult; a second launch before the result arrives overwrites
		// them.
		purchasingItemType = itemType;
		purchaseListener = listener;
		DebugSwitch.log("Launching buy intent for " + productId);
		activity.startActivityForResult(buyIntent, PURCHASE_REQUEST_CODE);
	}

	/** True when the result belongs to the purchase flow; its listener is then told the outcome. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			// False for other request codes lets the activity handle those results itself.
			return false;
		}
		PurchaseFinishedListener listener = purchaseListener;
		// Cleared before use, so a repeated result finds no listener and is swallowed with true.
		purchaseListener = null;
		if (listener == null) {
			return true;
		}
		// Example: a null data intent gives RESULT_ERROR, and a missing response extra counts as
		// OK. A cancelled screen with response 0 is reported as code 1; an OK screen with response
		// 7 is reported as 7.
		int response = data == null ? RESULT_ERROR : data.getIntExtra(BillingService.RESPONSE_CODE, RESULT_OK);
		if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(response == RESULT_OK ? RESULT_USER_CANCELED : response, "Purchase not completed."), null);
			return true;
		}
		try {
			Purchase purchase = new Purchase(purchasingItemType, data.getStringExtra(BillingService.INAPP_PURCHASE_DATA), data.getStringExtra(BillingService.INAPP_DATA_SIGNATURE));
			listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), purchase);
		} catch (JSONException | NullPointerException e) {
			// A parse failure of either kind reports RESULT_ERROR with a null purchase.
			listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, "Failed to parse purchase data."), null);
		}
		return true;
	}

	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		// The purchase is consumed synchronously using its token, and only the callback is
		// deferred.
		final int response = BillingService.consumePurchase(context.getPackageName(), purchase.getToken());
		DebugSwitch.log("Consume " + purchase.getProductId() + ": response " + response);
		handler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new BillingResult(response, response == RESULT_OK ? "Successful consume of sku " + purchase.getProductId() : "Error consuming sku " + purchase.getProductId()));
			}
		});
	}

	public void dispose() {
		// Once disposed, any later launch fails with RESULT_ERROR. A pending flow's result is
		// still claimed with true but reaches no listener.
		setupDone = false;
		purchaseListener = null;
	}
}
