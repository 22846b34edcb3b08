/*
 * Single callback for an inventory query; check the result before reading the inventory.
 */
package com.meldelix.inis.edentogreen.billing.util;

/**
 * Called on the main thread with the answer to BillingHelper.queryInventoryAsync; inventory is null on failure.
 */
public interface QueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
