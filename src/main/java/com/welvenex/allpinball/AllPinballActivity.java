/*
 * Hosts the native pinball engine. onCreate shows the main layout and hands the engine the three
 * identity fields, and it creates the IAP only when the engine's library links. The lifecycle
 * callbacks pass start, stop and destroy on to that IAP, and skip it while it is null.
 * onCreateDialog builds an alert for the billing-not-supported id and leaves every other id to
 * Activity.
 */
package com.welvenex.allpinball;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;

import com.welvenex.iap.IAP;
import com.welvenex.warpinball.R;

/**
 * The activity that hosts the native pinball engine. A subclass loads the engine's library and
 * sets the three fields below before it calls onCreate.
 */
public class AllPinballActivity extends Activity {
	/** Dialog id that IAP shows when billing is not supported. */
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	protected String mApplicationName;
	protected String mApplicationId;
	protected String mVersionName;

	private IAP mIAP;

	/** Hands the application's name, id and version to the engine. */
	private native void initEngine(String applicationName, String applicationId, String versionName);

	/** The engine's answer: when set, purchases are not restored. */
	public native boolean jniFlagWasSet();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		try {
			// An UnsatisfiedLinkError here leaves mIAP null, so billing never starts and the
			// lifecycle calls below do nothing.
			initEngine(mApplicationName, mApplicationId, mVersionName);
		} catch (UnsatisfiedLinkError e) {
			// No engine: the subclass shows the load error, whose closing finishes the activity.
			return;
		}
		mIAP = new IAP(this, new Handler());
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mIAP != null) {
			mIAP.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mIAP != null) {
			mIAP.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mIAP != null) {
			mIAP.onDestroy();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_BILLING_NOT_SUPPORTED_ID) {
			// Passing false keeps the game running after this alert closes.
			return new AllPinballAlertDialog(this, "In-app billing is not supported on this device.", false);
		}
		return super.onCreateDialog(id);
	}
}
