/*
 * The callbacks fall into two groups: interstitials, keyed by a location string, and the More Apps
 * page, which has no key. Each group has should* gates the SDK checks before requesting or
 * showing, and did* reports afterwards. Only didDismissInterstitial touches game, through its
 * chartboost field.
 */
package com.meldelix.inis.edentogreen;

import com.chartboost.sdk.ChartboostDelegate;

/**
 * Chartboost delegate. Every should* callback returns true, so no request or display is blocked
 * from here. The other events are only logged.
 */
final class ChartboostEventDelegate implements ChartboostDelegate {

	final FlowerGame game;

	ChartboostEventDelegate(FlowerGame game) {
		this.game = game;
	}

	@Override
	public final boolean shouldRequestInterstitialsInFirstSession() {
		// Interstitials may also be requested during the first session.
		return true;
	}

	@Override
	public final boolean shouldRequestInterstitial(String location) {
		// Logged before answering, so the log lists every request the SDK checked.
		DebugLog.log("====FNT Chartboost : SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
		return true;
	}

	@Override
	public final boolean shouldDisplayInterstitial(String location) {
		DebugLog.log("====FNT Chartboost : SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
		return true;
	}

	@Override
	public final void didCacheInterstitial(String location) {
		// The interstitial for this location is cached and can now be shown.
		DebugLog.log("====FNT Chartboost : INTERSTITIAL '" + location + "' CACHED");

	}

	@Override
	public final void didFailToLoadInterstitial(String location) {
		DebugLog.log("====FNT Chartboost : INTERSTITIAL '" + location + "' REQUEST FAILED");
	}

	@Override
	public final void didDismissInterstitial(String location) {
        // Caches a new interstitial for the same location as soon as one is dismissed, so the next
        // show has one ready.
        game.chartboost.cacheInterstitial(location);
        DebugLog.log("====FNT Chartboost : INTERSTITIAL '" + location + "' DISMISSED");
	}

	@Override
	public final void didCloseInterstitial(String location) {
		// A close is only logged; unlike a dismiss, it does not cache a new interstitial.
		DebugLog.log("====FNT Chartboost : INSTERSTITIAL '" + location + "' CLOSED");
	}

	@Override
	public final void didClickInterstitial(String location) {
		DebugLog.log("====FNT Chartboost : DID CLICK INTERSTITIAL '" + location + "'");
	}

	@Override
	public final void didShowInterstitial(String location) {
		DebugLog.log("====FNT Chartboost : INTERSTITIAL '" + location + "' SHOWN");
	}

	@Override
	public final boolean shouldDisplayLoadingViewForMoreApps() {
		return true;
	}

	@Override
	public final boolean shouldRequestMoreApps() {
		return true;
	}

	@Override
	public final boolean shouldDisplayMoreApps() {
		DebugLog.log("====FNT Chartboost : SHOULD DISPLAY MORE APPS?");
		return true;
	}

	@Override
	public final void didFailToLoadMoreApps() {
		DebugLog.log("====FNT Chartboost : MORE APPS REQUEST FAILED");
	}

	@Override
	public final void didCacheMoreApps() {
		DebugLog.log("====FNT Chartboost : MORE APPS CACHED");
	}

	@Override
	public final void didDismissMoreApps() {
		DebugLog.log("====FNT Chartboost : MORE APPS DISMISSED");
	}

	@Override
	public final void didCloseMoreApps() {
		DebugLog.log("====FNT Chartboost : MORE APPS CLOSED");
	}

	@Override
	public final void didClickMoreApps() {
		DebugLog.log("====FNT Chartboost : MORE APPS CLICKED");
	}

	@Override
	public final void didShowMoreApps() {
		DebugLog.log("====FNT Chartboost : MORE APPS SHOWED");
	}
}
