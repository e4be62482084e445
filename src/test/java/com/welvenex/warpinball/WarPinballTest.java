/*
 * Walks the splash activity. It first shows an image, and a touch swaps in the video. Once _active
 * is set, a second touch starts the game activity and finishes the splash. The test polls with
 * sleeps and main-looper idles because the splash works on its own thread. A second test checks
 * that pressing back and tearing the splash down starts nothing.
 */
package com.welvenex.warpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.StandInMarket;
import com.welvenex.iap.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Launches the launcher, touches through the splash and follows its intent into the game. */
@RunWith(RobolectricTestRunner.class)
public class WarPinballTest {
	@Test
	public void splashShowsImageThenVideoThenStartsTheGame() throws InterruptedException {
		WarPinball splash = Robolectric.setupActivity(WarPinball.class);
		assertEquals(View.VISIBLE, splash.mImageView.getVisibility());
		assertEquals(View.GONE, splash.mVideoView.getVisibility());

		touch(splash);
		// Up to 20 tries of 50 ms, about one second, for the video to appear.
		for (int i = 0; i < 20 && splash.mVideoView.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, splash.mImageView.getVisibility());
		assertEquals(View.VISIBLE, splash.mVideoView.getVisibility());
		assertEquals("android.resource://com.welvenex.warpinball/" + R.raw.splash768,
				shadowOf(splash.mVideoView).getVideoURIString());
		assertTrue(splash.mVideoView.isPlaying());

		// There is no limit here, so the test hangs if _active is never set.
		while (!splash._active) {
			Thread.sleep(10);
		}
		touch(splash);
		Intent next = null;
		for (int i = 0; i < 20 && next == null; i++) {
			Thread.sleep(50);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(WarPinballActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Registered so the game's billing bind finds a Market.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), new StandInMarket());
		WarPinballActivity game = Robolectric.buildActivity(WarPinballActivity.class, next).setup().get();
		assertNotNull(game.findViewById(R.id.MainLayout));
	}

	@Test
	public void backDuringTheSplashDoesNotStartTheGame() throws InterruptedException {
		ActivityController<WarPinball> controller = Robolectric.buildActivity(WarPinball.class).setup();
		WarPinball splash = controller.get();
		splash.onBackPressed();
		controller.pause().stop().destroy();
		// Waits up to 8 seconds for the splash thread to end before checking that no activity was
		// started.
		splash.splashTread.join(8000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	private static void touch(WarPinball splash) {
		// A single ACTION_DOWN at 0,0 with no meta state is all a touch takes here.
		splash.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}
