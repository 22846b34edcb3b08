package com.meldelix.inis.edentogreen.billing.util;

/**
 * Called on the main thread when a consume request ends.
 */
public interface ConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
