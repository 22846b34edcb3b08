/*
 * A purchase goes getBuyIntent, then BuyActivity, which calls buy; a paid product lands in owned,
 * which getPurchases lists and consumePurchase empties by token.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's in-app billing service (version 3), which can't be had here. It holds
 * the catalogue that a run or a test gives it (addProduct), answers unpaid, so that a purchase ends
 * cancelled, unless a test's own call has marked the product paid (markPaid), keeps the owned
 * purchases until they are consumed, and signs nothing.
 */
public final class BillingService {

	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final int RESULT_OK = 0;
	static final int RESULT_USER_CANCELED = 1;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private static final Map<String, String> catalogue = new LinkedHashMap<String, String>();
	private static final Set<String> paid = new HashSet<String>();
	/** productId -> {purchase data, purchase token} */
	private static final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
	private static int orders = 0;

	public static synchronized void addProduct(String productId, String price, String title, String currency) {
		try {
			catalogue.put(productId, new JSONObject().put("productId", productId).put("type", "inapp")
					.put("price", price).put("title", title).put("price_currency_code", currency).toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** For tests only: the next purchases of productId are paid. */
	public static synchronized void markPaid(String productId) {
		paid.add(productId);
	}

	/** Empties the catalogue, the paid marks and the owned purchases. */
	public static synchronized void reset() {
		catalogue.clear();
		paid.clear();
		owned.clear();
	}

	public static int isBillingSupported(String packageName, String type) {
		// Only "inapp" is supported here; the Play service also answers OK for "subs" where
		// subscriptions are available.
		return "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/** The details, as JSON, of those products asked for that are in the catalogue. */
	public static synchronized List<String> getSkuDetails(String packageName, String type, List<String> productIds) {
		List<String> details = new ArrayList<String>();
		for (String id : productIds) {
			if (catalogue.containsKey(id)) {
				details.add(catalogue.get(id));
			}
		}
		return details;
	}

	/** Owned purchases not yet consumed, each as {purchase data, signature}. */
	public static synchronized List<String[]> getPurchases(String packageName, String type) {
		List<String[]> purchases = new ArrayList<String[]>();
		for (String[] purchase : owned.values()) {
			purchases.add(new String[] { purchase[0], "" });
		}
		return purchases;
	}

	/** The buy screen's intent, or null when productId is not in the catalogue. */
	public static synchronized Intent getBuyIntent(Context context, String productId, String type, String developerPayload) {
		if (!catalogue.containsKey(productId)) {
			// The Play service returns a Bundle holding a response code and a PendingIntent, not a
			// bare Intent, and not null for an unknown product.
			return null;
		}
		return new Intent(context, BuyActivity.class).putExtra("productId", productId).putExtra("developerPayload", developerPayload);
	}

	/** The buy screen's answer: result code and data for the activity that opened it. */
	static synchronized Intent buy(Context context, String productId, String developerPayload, int[] resultCode) {
		Intent data = new Intent();
		resultCode[0] = Activity.RESULT_CANCELED;
		if (owned.containsKey(productId)) {
			return data.putExtra(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
		}
		if (!paid.contains(productId)) {
			return data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
		}
		try {
			String token = "token." + (++orders);
			String json = new JSONObject().put("orderId", "order." + orders).put("packageName", context.getPackageName())
					.put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", token).toString();
			owned.put(productId, new String[] { json, token });
			resultCode[0] = Activity.RESULT_OK;
			return data.putExtra(RESPONSE_CODE, RESULT_OK).putExtra(INAPP_PURCHASE_DATA, json).putExtra(INAPP_DATA_SIGNATURE, "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized int consumePurchase(String packageName, String purchaseToken) {
		for (Map.Entry<String, String[]> purchase : owned.entrySet()) {
			if (purchase.getValue()[1].equals(purchaseToken)) {
				owned.remove(purchase.getKey());
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}
}
