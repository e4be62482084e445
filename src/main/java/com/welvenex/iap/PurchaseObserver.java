/*
 * Base for whoever receives billing answers. ResponseHandler hands each answer to post, which
 * queues it on the handler given at construction, so the abstract callbacks run on that handler's
 * looper thread.
 */
package com.welvenex.iap;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the answers of Android Market, which {@link ResponseHandler} hands on while the
 * observer is registered. Each answer reaches it on its Handler's thread.
 */
public abstract class PurchaseObserver {
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);

	void post(Runnable answer) {
		// The answer runs later, never inside this call, even when posted from the handler's own
		// thread.
		mHandler.post(answer);
	}
}
