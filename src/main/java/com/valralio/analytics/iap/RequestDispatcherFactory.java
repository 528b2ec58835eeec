package com.valralio.analytics.iap;

import com.valralio.analytics.PaymentRequestDispatcher;

/**
 * Makes the dispatcher that BillingClient sends its requests through.
 */
public class RequestDispatcherFactory {
	
	public static RequestDispatcher create() {
		return new PaymentRequestDispatcher();
	}
}
