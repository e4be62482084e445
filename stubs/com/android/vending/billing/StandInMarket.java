/*
 * Stand-in for Android Market's billing service, which is not rebuilt here. It answers unpaid:
 * billing is supported, a restore reports no orders and a purchase request is answered
 * RESULT_USER_CANCELED. Only tests set mPaid: a purchase is then answered RESULT_OK and reported
 * as an order PURCHASED, and later restores report it again.
 */
package com.android.vending.billing;

import java.util.ArrayList;

import android.os.Bundle;

import com.welvenex.iap.Consts;

public class StandInMarket extends IMarketBillingService.Stub {
	/** Set by tests alone. */
	public boolean mPaid;

	private final ArrayList<Bundle> mPurchases = new ArrayList<Bundle>();

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString(Consts.BILLING_REQUEST_METHOD);
		Consts.ResponseCode responseCode = Consts.ResponseCode.RESULT_OK;
		ArrayList<Bundle> orders = new ArrayList<Bundle>();
		if (Consts.REQUEST_PURCHASE.equals(method)) {
			// A purchase comes back at once with its order here, whereas Android Market's billing
			// service reports purchase states later by broadcast.
			if (mPaid) {
				Bundle order = new Bundle();
				order.putString(Consts.ITEM_ID, request.getString(Consts.ITEM_ID));
				order.putInt(Consts.PURCHASE_STATE, Consts.PurchaseState.PURCHASED.ordinal());
				order.putLong(Consts.PURCHASE_TIME, System.currentTimeMillis());
				order.putString(Consts.DEVELOPER_PAYLOAD, request.getString(Consts.DEVELOPER_PAYLOAD));
				mPurchases.add(order);
				orders.add(order);
			} else {
				responseCode = Consts.ResponseCode.RESULT_USER_CANCELED;
			}
		} else if (Consts.RESTORE_TRANSACTIONS.equals(method)) {
			orders.addAll(mPurchases);
		}
		Bundle response = new Bundle();
		response.putInt(Consts.RESPONSE_CODE, responseCode.ordinal());
		response.putParcelableArrayList(Consts.ORDERS, orders);
		return response;
	}
}
