package com.welvenex.warpinball;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StandInMarket;
import com.welvenex.iap.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WarPinballActivityTest {
	@Test
	public void gameStartHandsTheEngineTheAppAndChecksBilling() {
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), new StandInMarket());
		Intent intent = new Intent().setClassName("com.welvenex.warpinball", "com.welvenex.warpinball.WarPinballActivity");
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		// Autoflush is on, so everything written during setup is in err before err is read.
		System.setErr(new PrintStream(err, true));
		WarPinballActivity activity;
		try {
			activity = Robolectric.buildActivity(WarPinballActivity.class, intent).setup().get();
		} finally {
			// Restored in finally, so a failing setup does not leave later tests writing into err.
			System.setErr(stderr);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.MainLayout));
		assertTrue(err.toString(), err.toString().contains("WarPinball com.welvenex.warpinball 1.0"));
		assertTrue(ShadowLog.getLogsForTag("IAP").toString().contains("supported: true"));
	}
}
