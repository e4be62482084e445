/*
 * Keeps one static observer slot, guarded by the class lock, and forwards each billing answer to
 * whichever observer holds the slot when deliver runs.
 */
package com.welvenex.iap;

/**
 * Hands the answers that {@link BillingService} receives to the registered
 * {@link PurchaseObserver}, and to none while none is registered.
 */
public class ResponseHandler {
	/** What an answer does to the observer that receives it. */
	interface Answer {
		void deliverTo(PurchaseObserver observer);
	}

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		// Clears the slot whatever observer is passed, even if another has registered since.
		sPurchaseObserver = null;
	}

	static synchronized void deliver(final Answer answer) {
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.post(() -> answer.deliverTo(observer));
		}
	}
}
