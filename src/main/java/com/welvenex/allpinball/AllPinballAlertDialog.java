/*
 * Builds an error alert whose OK button has no listener, so it only dismisses the alert. The
 * dismiss listener then finishes the showing activity when asked to.
 */
package com.welvenex.allpinball;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvenex.warpinball.R;

/**
 * An alert with the application's error title, a message and an OK button. When finishActivity is
 * true, closing it also finishes the activity that shows it.
 */
public class AllPinballAlertDialog extends AlertDialog {
	public AllPinballAlertDialog(final Context context, String message, final boolean finishActivity) {
		super(context);
		setTitle(R.string.app_error);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// With finishActivity true, context must be an Activity, or this cast throws
				// ClassCastException.
				if (finishActivity) {
					((Activity) context).finish();
				}
			}
		});
	}
}
