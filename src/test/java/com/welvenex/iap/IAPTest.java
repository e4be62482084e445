package com.welvenex.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IMarketBillingService;
import com.android.vending.billing.StandInMarket;
import com.welvenex.allpinball.AllPinballActivity;
import com.welvenex.warpinball.WarPinballActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IAPTest {
	private ActivityController<WarPinballActivity> mGame;

	@Test
	public void billingCheckAtStartRestoresPurchases() throws Exception {
		startGame(new StandInMarket());
		List<String> log = log();
		// The first check rules out -1 for a missing support line. A missing restore line gives
		// -1, which fails the comparison.
		assertTrue(log.toString(), log.indexOf("supported: true") >= 0
				&& log.indexOf("supported: true") < log.indexOf("completed RestoreTransactions request"));
	}

	@Test
	public void unpaidPurchasesAreDismissed() throws Exception {
		// Both purchases go to the unpaid StandInMarket, which cancels them; idle delivers the
		// posted answers before the log is read.
		startGame(new StandInMarket()).buyItem("table_pack");
		iap().buyItem("extra_ball");
		idle();
		List<String> log = log();
		assertTrue(log.toString(), log.contains("== table_pack: dismissed purchase dialog"));
		assertTrue(log.toString(), log.contains("== extra_ball: dismissed purchase dialog"));
	}

	@Test
	public void paidPurchaseIsReportedAndRestoredLater() throws Exception {
		StandInMarket market = new StandInMarket();
		market.mPaid = true;
		startGame(market).buyItem("table_pack");
		idle();
		List<String> log = log();
		assertTrue(log.toString(), log.indexOf("== table_pack: sending purchase request")
				< log.indexOf("onPurchaseStateChange() itemId: table_pack PURCHASED"));

		// The same market instance keeps its purchase list, so the second start's restore reports
		// the order again and gives two such log lines.
		startGame(market);
		assertEquals(2, Collections.frequency(log(), "onPurchaseStateChange() itemId: table_pack PURCHASED"));
	}

	@Test
	public void noMarketMeansBillingIsNotSupported() throws Exception {
		// Robolectric refuses this bind, so IAP never gets a Market, and passing null skips
		// registering one.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
		startGame(null).buyItem("table_pack");
		assertTrue(log().contains("Billing is NOT supported!"));
		assertTrue(log().contains("Billing is not supported: table_pack"));
	}

	@Test
	public void billingUnavailableShowsTheDialogAndTheGameGoesOn() throws Exception {
		startGame(new IMarketBillingService.Stub() {
			@Override
			public Bundle sendBillingRequest(Bundle request) {
				Bundle response = new Bundle();
				// With no ORDERS key, BillingService reads null and reports no orders.
				response.putInt(Consts.RESPONSE_CODE, Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal());
				return response;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		// The billing alert is built with finishActivity false, so dismissing it must leave the
		// game running.
		assertFalse(mGame.get().isFinishing());
	}

	@Test
	public void stoppedGameGetsNoAnswersAndDestroyLetsTheMarketGo() throws Exception {
		startGame(new StandInMarket());
		// After stop, a purchase must produce no dismissed-dialog line, even once the looper has
		// idled.
		mGame.stop();
		iap().buyItem("table_pack");
		idle();
		assertFalse(log().contains("== table_pack: dismissed purchase dialog"));
		mGame.destroy();
		// Destroy must unbind the Market exactly once.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	/** Starts the game with the given Market handed to Robolectric, and returns its IAP. */
	private IAP startGame(IBinder market) throws Exception {
		if (market != null) {
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
					new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), market);
		}
		mGame = Robolectric.buildActivity(WarPinballActivity.class).setup();
		idle();
		return iap();
	}

	/** The game's IAP, on which the engine buys items. */
	private IAP iap() throws Exception {
		Field field = AllPinballActivity.class.getDeclaredField("mIAP");
		field.setAccessible(true);
		return (IAP) field.get(mGame.get());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> log() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAP")) {
			messages.add(item.msg);
		}
		return messages;
	}
}
