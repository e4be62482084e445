package com.welvenex.iap;

import android.app.Activity;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;

import com.welvenex.allpinball.AllPinballActivity;

/**
 * This class encapsulates a portion of the IAP implementation. It instantiates
 * the {@link BillingService}, registers with the {@link ResponseHandler} and has
 * a set of callback methods to handle the IAP operations.
 */
public class IAP {
	private static final String TAG = "IAP";
	/**
	 * Dialog id passed to the activity's showDialog when the service reports billing as
	 * unsupported.
	 */
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;

	private final AllPinballActivity mActivity;
	private IAPPurchaseObserver mPurchaseObserver;
	private Handler mHandler;
	private BillingService mBillingService;
	private String mPayloadContents = null;

	public IAP(AllPinballActivity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
		mPurchaseObserver = new IAPPurchaseObserver(mActivity, mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(mActivity);

		// Registered before the billing-support check below so that the observer is already
		// listening when the answer arrives.
		ResponseHandler.register(mPurchaseObserver);

		// Check if billing is supported.
		if (!mBillingService.checkBillingSupported()) {
			Log.d(TAG, "Billing is NOT supported!");
		}
	}

	public void onStart() {
		ResponseHandler.register(mPurchaseObserver);
		initializeOwnedItems();
	}

	public void onStop() {
		// Pairs with the register call in onStart, so the observer is registered only while the
		// activity is started.
		ResponseHandler.unregister(mPurchaseObserver);
	}

	public void onDestroy() {
		mBillingService.unbind();
	}

	/** Logs debug information */
	private void prependLogEntry(CharSequence cs) {
		Log.d(TAG, "== " + cs);
	}

	/** Logs purchase or other activity, with the product name in bold. */
	private void logProductActivity(String product, String activity) {
		SpannableStringBuilder contents = new SpannableStringBuilder();
		// The bold markup is lost when the builder is concatenated into the log string, so the log
		// shows plain text.
		contents.append(Html.fromHtml("<b>" + product + "</b>: "));
		contents.append(activity);
		prependLogEntry(contents);
	}

	/**
	 * Sends a RESTORE_TRANSACTIONS request to Android Market to get the list
	 * of purchased items for this user, unless the activity's JNI flag is
	 * already set.
	 */
	private void restoreDatabase() {
		// Restore is skipped once the activity's JNI flag is set.
		if (!mActivity.jniFlagWasSet()) {
			mBillingService.restoreTransactions();
		}
	}

	/**
	 * Buys an item.
	 * 
	 * @param itemId
	 *            identifier of the item to buy
	 */

	public void buyItem(String itemId)
	{
		Log.d(TAG, "buying: " + itemId);
		// A false return is the only failure reported here; nothing else is done with the item.
		if (!mBillingService.requestPurchase(itemId, mPayloadContents)) {
			Log.d(TAG, "Billing is not supported: " + itemId);
		}
	}

	private void initializeOwnedItems() {
	}

	//
	// PurchaseObserver is used to get callbacks when Android Market sends
	// messages to this application.
	//
	private class IAPPurchaseObserver extends PurchaseObserver {
		public IAPPurchaseObserver(Activity activity, Handler handler) {
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i(TAG, "supported: " + supported);
			if (supported) {
				// A supported result starts a restore of earlier purchases. An unsupported result
				// shows the dialog instead.
				restoreDatabase();
			} else {
				mActivity.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

			// The developer payload is optional. When present, it goes on its own indented line
			// after the state.
			if (developerPayload == null)
			{
				logProductActivity(itemId, purchaseState.toString());
			} else {
				logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
			}

			if (purchaseState == Consts.PurchaseState.PURCHASED)
			{
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
				logProductActivity(request.mProductId, "sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
				logProductActivity(request.mProductId, "dismissed purchase dialog");
			} else {
				Log.i(TAG, "purchase failed");
				logProductActivity(request.mProductId, "request purchase returned " + responseCode);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "completed RestoreTransactions request");
			} else {
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}
}
