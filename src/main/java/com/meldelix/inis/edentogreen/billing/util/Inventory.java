/*
 * Package code fills the two lists directly. The getters copy them, so a caller's changes never
 * reach the inventory. An empty inventory simply yields empty lists.
 */
package com.meldelix.inis.edentogreen.billing.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to an inventory query: the purchases owned and not yet consumed, and the details of
 * the products asked for.
 */
public final class Inventory {

	final List<Purchase> purchases = new ArrayList<Purchase>();
	final List<ProductDetails> productDetails = new ArrayList<ProductDetails>();

	/** A new list each call: the caller may change it. */
	public List<Purchase> getPurchases() {
		return new ArrayList<Purchase>(purchases);
	}

	public List<ProductDetails> getProductDetails() {
		return new ArrayList<ProductDetails>(productDetails);
	}
}
