/*
 * Started from getBuyIntent's intent; BillingService.buy decides its result.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Google Play's buy screen: it answers at once with the billing stand-in's result
 * (unpaid: cancelled) and closes.
 */
public final class BuyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] resultCode = new int[1];
		Intent data = BillingService.buy(this, getIntent().getStringExtra("productId"), getIntent().getStringExtra("developerPayload"), resultCode);
		setResult(resultCode[0], data);
		finish();
	}
}
