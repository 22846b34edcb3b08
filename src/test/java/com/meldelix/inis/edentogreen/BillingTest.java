/*
 * Drives FlowerGame's billing callbacks against the test's BillingService catalogue and checks
 * what the engine-facing getters report afterwards. A purchase takes two steps.
 * JavaCallback_RequestPurchaseGP starts a buy screen for a result. answerBuyScreen then builds
 * that BuyActivity from the recorded intent and hands its result code and intent back to the game.
 * GameTestBase resets BillingService before each test, so each test adds and marks paid the
 * products it needs. A paid product ends OK and becomes a transaction; an unpaid one ends CANCEL.
 */
package com.meldelix.inis.edentogreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.BuyActivity;
import com.meldelix.inis.edentogreen.billing.util.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class BillingTest extends GameTestBase {

	/** What the billing service's buy screen answers, handed back to the game as the system does. */
	private static void answerBuyScreen(FlowerGame game) {
		// Takes the intent the game started for a result; this is null when no buy screen was
		// started, so call it only after a request for a catalogue product.
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		BuyActivity buy = Robolectric.buildActivity(BuyActivity.class, request.intent).create().get();
		// Delivers the buy screen's answer as an activity result; idle then runs whatever the game
		// posted to the main looper in response.
		shadowOf(game).receiveResult(request.intent, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
		idle();
	}

	/** A running game that has just bought "gems", which a test marked paid. */
	private static FlowerGame gameThatBoughtGems() {
		BillingService.addProduct("gems", "$0.99", "Gems", "USD");
		// Marked paid before the request, so the buy screen built in answerBuyScreen answers with
		// a completed purchase.
		BillingService.markPaid("gems");
		FlowerGame game = startGame();
		game.JavaCallback_RequestPurchaseGP("gems");
		answerBuyScreen(game);
		return game;
	}

	@Test
	public void pricesComeFromTheCatalogueAndReachTheEngine() throws Exception {
		BillingService.addProduct("gems", "$0.99", "Gems", "USD");
		FlowerGame game = startGame();

		// "unknown" is not in the catalogue, yet the query still returns true; after idle only
		// "gems" has price data.
		assertTrue(game.JavaCallback_QueryProductsPriceGP(new String[] { "gems", "unknown" }));
		idle();
		// The array keeps the order given to addProduct: price, title, currency.
		assertArrayEquals(new String[] { "$0.99", "Gems", "USD" }, game.JavaCallback_GetProductsPriceGP("gems"));
		assertNull(game.JavaCallback_GetProductsPriceGP("unknown"));
		assertTrue(engineCalls().contains("OnChangeProductsPriceResultGP()"));
	}

	@Test
	public void anUnpaidPurchaseEndsCancelled() throws Exception {
		BillingService.addProduct("gems", "$0.99", "Gems", "USD");
		FlowerGame game = startGame();

		game.JavaCallback_RequestPurchaseGP("gems");
		answerBuyScreen(game);
		// Compared by ordinal because the getter returns the result as an int for the engine.
		assertEquals(PurchaseResult.CANCEL.ordinal(), game.JavaCallback_GetPurchaseResultGP());
		assertEquals(0, game.JavaCallback_GetNumTransactionGP());
		assertTrue(engineCalls().contains("OnChangePurchaseResultGP()"));
	}

	@Test
	public void aProductOutsideTheCatalogueFailsAtOnce() throws Exception {
		installGameData();
		// With the data installed the start opens no downloader, so any activity started for a
		// result here could only be a buy screen.
		FlowerGame game = startGame();
		game.JavaCallback_RequestPurchaseGP("nothing");
		assertEquals(PurchaseResult.CANCEL.ordinal(), game.JavaCallback_GetPurchaseResultGP());
		// Nothing was started, so the unknown product is refused before any buy screen.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void aPaidPurchaseIsTheOnlyTransactionUntilConsumed() throws Exception {
		FlowerGame game = gameThatBoughtGems();
		assertEquals(PurchaseResult.OK.ordinal(), game.JavaCallback_GetPurchaseResultGP());
		assertEquals(1, game.JavaCallback_GetNumTransactionGP());
		// Field 1 of transaction 0 is the product id and field 2 reads "0"; an index the getter
		// doesn't handle, such as 9, yields an empty string rather than an exception.
		assertEquals("gems", game.JavaCallback_GetTransactionDataGP(0, 1));
		assertEquals("0", game.JavaCallback_GetTransactionDataGP(0, 2));
		assertEquals("", game.JavaCallback_GetTransactionDataGP(0, 9));
	}

	@Test
	public void consumeEndsTheOwnedPurchaseAndResetsTheResult() throws Exception {
		FlowerGame game = gameThatBoughtGems();
		// The transactions hold Purchase objects; the cast gives the JSON and signature that the
		// consume call takes back.
		Purchase purchase = (Purchase) game.transactions.get(0);

		assertTrue(game.JavaCallback_ConsumePurchaseGP(purchase.getPurchaseInfo(), purchase.getSignature()));
		idle();
		assertEquals(PurchaseResult.NONE.ordinal(), game.JavaCallback_GetPurchaseResultGP());
		// Once consumed, the service lists no owned in-app purchase for the package, which is what
		// lets the second buy of "gems" end OK again.
		assertEquals(0, BillingService.getPurchases(PKG, "inapp").size());

		game.JavaCallback_RequestPurchaseGP("gems");
		answerBuyScreen(game);
		assertEquals(PurchaseResult.OK.ordinal(), game.JavaCallback_GetPurchaseResultGP());
	}

	@Test
	public void badPurchaseDataToConsumeIsOnlyLogged() {
		FlowerGame game = startGame();
		// Set to OK by hand so the test can see consume reset the result to NONE even when the
		// JSON can't be parsed.
		game.purchaseResult = PurchaseResult.OK;
		game.JavaCallback_ConsumePurchaseGP("not json", "");
		idle();
		assertEquals(PurchaseResult.NONE.ordinal(), game.JavaCallback_GetPurchaseResultGP());
	}

	@Test
	public void ownedPurchasesAreTheTransactionsAtSetup() throws Exception {
		// The first game's purchase stays owned in BillingService, so the second start's billing
		// setup lists it as its one transaction.
		gameThatBoughtGems();
		FlowerGame game = startGame();
		assertEquals(1, game.JavaCallback_GetNumTransactionGP());
		assertEquals("gems", game.JavaCallback_GetTransactionDataGP(0, 1));
	}
}
