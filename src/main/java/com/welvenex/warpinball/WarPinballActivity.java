/*
 * Game activity that loads its native library, then hands app name, id and version from resources
 * to the shared base activity.
 */
package com.welvenex.warpinball;

import android.os.Bundle;

import com.welvenex.allpinball.AllPinballActivity;
import com.welvenex.allpinball.AllPinballAlertDialog;

public class WarPinballActivity extends AllPinballActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// If loading fails, an alert is shown but startup still continues.
			System.loadLibrary("warpinball_jni");
		}

		catch (UnsatisfiedLinkError exc)
		{
			AllPinballAlertDialog errorDialog = new AllPinballAlertDialog(this, exc.getMessage(), true);
			errorDialog.show();
		}
		
		// Assigned before super.onCreate, so they are already set when it runs.
		mApplicationName = getString(R.string.app_name);
		mApplicationId = getString(R.string.app_id);
		mVersionName = getString(R.string.version_name);		
		super.onCreate(savedInstanceState);		
	}
}
