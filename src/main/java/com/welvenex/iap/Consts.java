/*
 * Holds what both ends of a billing exchange must agree on: request method names, bundle keys, and
 * the Market's bind action and package. Codes travel as enum ordinals, so the order of the
 * constants in each enum is part of the exchange.
 */
package com.welvenex.iap;

/** The codes, request names and bundle keys that the app and Android Market's billing service share. */
public class Consts {
	/** The answers to a billing request, sent as their ordinal under RESPONSE_CODE. */
	public enum ResponseCode {
		/**
		 * Reordering or inserting here changes what each received integer means; 1 now reads as
		 * RESULT_USER_CANCELED.
		 */
		RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE
	}

	/** The state of an order, sent as its ordinal under PURCHASE_STATE. */
	public enum PurchaseState {
		PURCHASED
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	// The requests
	public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

	// The keys of a request's bundle, of an answer's bundle and of each order in an answer's list of orders
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String ORDERS = "ORDERS";
	public static final String PURCHASE_STATE = "PURCHASE_STATE";
	public static final String PURCHASE_TIME = "PURCHASE_TIME";
}
