package com.welvenex.iap;

/** The codes, request names and bundle keys that the app and Android Market's billing service share. */
public class Consts {
	/** The answers to a billing request, sent as their ordinal under BILLING_RESPONSE_RESPONSE_CODE. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_BILLING_UNAVAILABLE
	}

	/** The state of an order, sent as its ordinal under ORDER_PURCHASE_STATE. */
	public enum PurchaseState {
		PURCHASED
	}

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	// The requests
	public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

	// The keys of a request's bundle
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

	// The keys of an answer's bundle, and of each order in its list of orders
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_ORDERS = "ORDERS";
	public static final String ORDER_ITEM_ID = "ITEM_ID";
	public static final String ORDER_PURCHASE_STATE = "PURCHASE_STATE";
	public static final String ORDER_PURCHASE_TIME = "PURCHASE_TIME";
	public static final String ORDER_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
}
