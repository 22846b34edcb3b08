/*
 * Wraps a billing response code and its message; success means only equality with
 * BillingHelper.RESULT_OK, so every other code, including unknown ones, counts as failure.
 */
package com.meldelix.inis.edentogreen.billing.util;

/**
 * A billing service response code with its message. 0 (BILLING_RESPONSE_RESULT_OK) is success.
 */
public final class BillingResult {

	final int response;
	final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == BillingHelper.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "BillingResult: " + message + " (response: " + response + ")";
	}
}
