/*
 * Single callback; result.isSuccess() tells whether billing setup worked.
 */
package com.meldelix.inis.edentogreen.billing.util;

/**
 * Called on the main thread once the billing service is bound (or can't be).
 */
public interface SetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
