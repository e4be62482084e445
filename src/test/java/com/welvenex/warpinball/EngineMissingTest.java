/*
 * Checks the game when the engine library is absent. Setup must show the error alert with the
 * application's title and start no billing, so nothing is logged under IAP. Clicking OK must then
 * finish the activity.
 */
package com.welvenex.warpinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs in a JVM of its own whose library path lacks the engine (see pom.xml). */
@RunWith(RobolectricTestRunner.class)
public class EngineMissingTest {
	@Test
	public void engineLoadErrorShowsTheAlertAndClosingItEndsTheGame() {
		WarPinballActivity game = Robolectric.setupActivity(WarPinballActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("WarPinball error", shadowOf(dialog).getTitle().toString());
		assertTrue(ShadowLog.getLogsForTag("IAP").isEmpty());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click dismisses the dialog; idling lets the posted dismiss message reach the
		// listener that finishes the game.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}
}
