/*
 * Talks to Android Market's billing service for three kinds of request. Each public call builds a
 * BillingRequest and runs it. While no binder is held, the request is queued and a bind starts,
 * and onServiceConnected drains the queue in order. Running a request sends a bundle with its
 * method and parameters. It then turns the answer's code and orders into ResponseHandler calls,
 * which reach the registered observer. setContext must come before the first request, because
 * binding and unbind use mContext.
 */
package com.welvenex.iap;

import java.util.ArrayList;
import java.util.LinkedList;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

/**
 * The client of Android Market's billing service. The first request binds to the Market; requests
 * wait until it is connected. Each answer goes through {@link ResponseHandler}.
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";

	private IMarketBillingService mService;
	private Context mContext;
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	/** A request to the Market, and what is done with its answer. */
	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/** Sends the request now, or once the Market is connected; false when it can't be bound. */
		boolean runRequest() {
			if (mService != null) {
				return run();
			}
			// Each request made while unbound calls bindService again, and all of them wait in
			// mPendingRequests until onServiceConnected.
			if (bindToMarketBillingService()) {
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		boolean run() {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			addParams(request);
			try {
				Bundle response = mService.sendBillingRequest(request);
				// The code arrives as an ordinal: 0 gives RESULT_OK and 2 gives
				// RESULT_BILLING_UNAVAILABLE. A value outside 0 to 2 throws
				// ArrayIndexOutOfBoundsException. An answer without RESPONSE_CODE reads as 0, so
				// it counts as RESULT_OK.
				responseCodeReceived(Consts.ResponseCode.values()[response.getInt(Consts.RESPONSE_CODE)]);
				// ORDERS is optional; an answer without it reports no orders.
				ArrayList<Bundle> orders = response.getParcelableArrayList(Consts.ORDERS);
				if (orders != null) {
					for (final Bundle order : orders) {
						// Each order is for one item.
						ResponseHandler.deliver(observer -> observer.onPurchaseStateChange(
								Consts.PurchaseState.values()[order.getInt(Consts.PURCHASE_STATE)],
								order.getString(Consts.ITEM_ID), 1, order.getLong(Consts.PURCHASE_TIME),
								order.getString(Consts.DEVELOPER_PAYLOAD)));
					}
				}
				return true;
			} catch (RemoteException e) {
				Log.w(TAG, mMethod + " failed: " + e);
				return false;
			}
		}

		/**
		 * Requests with no parameters keep this empty body; RequestPurchase adds the item id and
		 * payload.
		 */
		void addParams(Bundle request) {
		}

		abstract void responseCodeReceived(Consts.ResponseCode responseCode);
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super(Consts.CHECK_BILLING_SUPPORTED);
		}

		@Override
		void responseCodeReceived(final Consts.ResponseCode responseCode) {
			// Only RESULT_OK counts as supported; any other code reports false.
			ResponseHandler.deliver(observer -> observer.onBillingSupported(responseCode == Consts.ResponseCode.RESULT_OK));
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String itemId, String developerPayload) {
			super(Consts.REQUEST_PURCHASE);
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.ITEM_ID, mProductId);
			request.putString(Consts.DEVELOPER_PAYLOAD, mDeveloperPayload);
		}

		@Override
		void responseCodeReceived(final Consts.ResponseCode responseCode) {
			// Passing this lets the observer read the item and payload back from mProductId and
			// mDeveloperPayload.
			ResponseHandler.deliver(observer -> observer.onRequestPurchaseResponse(this, responseCode));
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super(Consts.RESTORE_TRANSACTIONS);
		}

		@Override
		void responseCodeReceived(final Consts.ResponseCode responseCode) {
			ResponseHandler.deliver(observer -> observer.onRestoreTransactionsResponse(this, responseCode));
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	private boolean bindToMarketBillingService() {
		Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
		// True only when the system accepts the bind; the binder itself arrives later, in
		// onServiceConnected.
		return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String itemId, String developerPayload) {
		return new RequestPurchase(itemId, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	/** Lets the Market go. */
	public void unbind() {
		mContext.unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Once this is set, later requests skip the queue and run at once in runRequest.
		mService = IMarketBillingService.Stub.asInterface(service);
		while (!mPendingRequests.isEmpty()) {
			// Queued requests run in the order they were made, and the true or false each returns
			// is dropped here.
			mPendingRequests.removeFirst().run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// With mService null again, the next request rebinds and waits in the queue.
		mService = null;
	}
}
