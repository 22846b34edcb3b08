/*
 * Parses one product's catalogue JSON once, in the constructor, into four immutable strings.
 * Malformed JSON throws JSONException. A missing key yields an empty string from optString, not
 * null.
 */
package com.meldelix.inis.edentogreen.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details from the billing service's catalogue: id, localized price, title and the
 * price's currency code.
 */
public final class ProductDetails {

	private final String productId;
	private final String price;
	private final String title;
	private final String currency;

	ProductDetails(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		productId = o.optString("productId");
		price = o.optString("price");
		title = o.optString("title");
		// The currency comes from the price_currency_code key, not from a key named currency.
		currency = o.optString("price_currency_code");
	}

	public String getProductId() { return productId; }
	public String getPrice() { return price; }
	public String getTitle() { return title; }
	public String getCurrency() { return currency; }
}
