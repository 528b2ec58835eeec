package com.valralio.analytics.request;

/**
 * The requests BillingClient sends; getValue is the method name the store's service answers to.
 */
public enum RequestType {
	request_purchase_history,
	request_product_info,
	check_purchasability;

	public String getValue() {
		return name();
	}
}
