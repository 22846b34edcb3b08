package com.meldelix.inis.edentogreen.billing.util;

/**
 * Called on the main thread when a purchase flow ends; purchase is null on failure.
 */
public interface PurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
