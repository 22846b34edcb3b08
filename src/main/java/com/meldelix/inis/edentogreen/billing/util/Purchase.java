/*
 * Keeps a purchase's raw JSON and signature exactly as received, and parses a few fields from that
 * JSON at construction. getPurchaseInfo and getSignature return the untouched originals. Invalid
 * JSON throws JSONException, so no half-built Purchase exists. Absent string fields read as empty
 * strings through optString.
 */
package com.meldelix.inis.edentogreen.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the billing service reports it: its JSON purchase data and signature.
 */
public final class Purchase {

	private final String itemType;
	private final String purchaseInfo;
	private final String signature;
	private final String orderId;
	private final String productId;
	private final int purchaseState;
	private final String token;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.purchaseInfo = jsonPurchaseInfo;
		this.signature = signature;
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		orderId = json.optString("orderId");
		productId = json.optString("productId");
		// optInt gives 0 when purchaseState is absent or not a number, and that reads the same as
		// a real 0.
		purchaseState = json.optInt("purchaseState");
		token = json.optString("purchaseToken");
	}

	public String getItemType() { return itemType; }
	public String getOrderId() { return orderId; }
	public String getProductId() { return productId; }
	/** 0 purchased, 1 cancelled, 2 refunded, as text. */
	public String getPurchaseState() { return String.valueOf(purchaseState); }
	public String getPurchaseInfo() { return purchaseInfo; }
	public String getSignature() { return signature; }
	/**
	 * Package-private, so the purchase token is not exposed outside this package.
	 */
	String getToken() { return token; }

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + itemType + "):" + purchaseInfo;
	}
}
