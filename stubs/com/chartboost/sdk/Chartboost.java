/*
 * Keeps only the delegate from onCreate, dropped on onDestroy; the other lifecycle calls do
 * nothing.
 */
package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ad service, which can't be had here. There is no ad network: a
 * session can be started, but no ad ever loads or shows, so the back key is never taken and a
 * request for an interstitial ends in didFailToLoadInterstitial.
 */
public final class Chartboost {

	private static Chartboost shared;
	private ChartboostDelegate delegate;

	public static synchronized Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.delegate = delegate;
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		delegate = null;
	}

	/** True when an ad on screen took the back key; no ad is ever shown here. */
	public boolean onBackPressed() {
		return false;
	}

	public void cacheInterstitial(String location) {
		if (delegate != null && delegate.shouldRequestInterstitial(location)) {
			delegate.didFailToLoadInterstitial(location);
		}
	}
}
