/*
 * Robolectric tests that start ZMobileAdActivity with a slotName and requestId intent and check
 * its handling of a slot already in its static pendingAds, an unknown slot, a recreation after its
 * ad was shown, and a precached ad. The anonymous AdCallback writes each event it hears into
 * heard, so a test can assert both which events came and in what order.
 */
package com.meldelix.sdk.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.meldelix.sdk.mobileads.ads.Ad;
import com.meldelix.sdk.mobileads.model.AdNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ZMobileAdActivityTest {

	/**
	 * JUnit makes a new instance for each test method, so heard starts empty in every test.
	 */
	private final List<String> heard = new ArrayList<String>();
	private final AdCallback callback = new AdCallback() {
		public void onNotification(Ad ad, AdNotification notification) { heard.add(notification.name()); }
		public void onAdShown(Ad ad) { heard.add("shown"); }
		public void onAdClosed(Ad ad) { heard.add("closed"); }
	};

	/**
	 * The requestId "r1" reappears in the error log line that anUnknownSlotIsReportedAndEnds
	 * compares.
	 */
	private static Intent slot(String name) {
		return new Intent().putExtra("slotName", name).putExtra("requestId", "r1");
	}

	@Test
	public void aPendingSlotShowsItsAdAndBackClosesIt() {
		ZMobileAdActivity.pendingAds.put("bonus", new SlotInfo(callback, new HashMap(), null));
		ZMobileAdActivity screen = Robolectric.buildActivity(ZMobileAdActivity.class, slot("bonus")).setup().get();
		// W2EActivityStarted must arrive through onNotification before onAdShown, giving exactly
		// these two entries.
		assertEquals(List.of("W2EActivityStarted", "shown"), heard);
		screen.onBackPressed();
		// Index 2 because the two entries checked above come first, so closed is the third event.
		assertEquals("closed", heard.get(2));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anUnknownSlotIsReportedAndEnds() {
		ZMobileAdActivity screen = Robolectric.buildActivity(ZMobileAdActivity.class, slot("nowhere")).setup().get();
		assertEquals("slot nowhere request r1: UNKNOWN", ShadowLog.getLogsForTag("AdErrorReporter").get(0).msg);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aScreenRecreatedAfterItsAdWasShownEnds() {
		Bundle saved = new Bundle();
		saved.putBoolean("adWasShown", true);
		// create(saved) hands the bundle to onCreate without starting or resuming the screen, so
		// the saved flag has to be what makes it finish.
		ZMobileAdActivity screen = Robolectric.buildActivity(ZMobileAdActivity.class, slot("bonus")).create(saved).get();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aPrecachedAdGoesThroughPrecacheTask() {
		// AsyncTask background work now runs straight on the calling thread; the idle call below
		// then drains what it posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Marks "daily" in AdManager, whose takePrecachedAd then returns a BlankAd, which is a
		// ClosableAd.
		AdManager.getInstance().precache("daily");
		ZMobileAdActivity screen = Robolectric.buildActivity(ZMobileAdActivity.class, slot("daily").putExtra("wasPrecached", true)).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.currentAd instanceof ClosableAd);
		assertTrue("shown: the progress view is dropped", screen.progressView == null);
	}
}
