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
	private Activity activity;
	private boolean session;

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
		session = true;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	public void onStop(Activity activity) {
		if (this.activity == activity) {
			this.activity = null;
		}
	}

	public void onDestroy(Activity activity) {
		onStop(activity);
		session = false;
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

	/** The started activity the service shows its ads over, or null. */
	public Activity getActivity() {
		return activity;
	}

	public boolean hasSession() {
		return session;
	}
}
