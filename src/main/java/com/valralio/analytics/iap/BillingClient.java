/*
 * Offers three billing queries: purchase history, product info and purchasability. Each one packs
 * a request-type string and a package name, plus optional SKUs, into a Request. It then hands that
 * Request to the dispatcher created once per instance by RequestDispatcherFactory, and returns the
 * dispatcher's string result unchanged.
 */
package com.valralio.analytics.iap;

import com.valralio.analytics.request.Request;
import com.valralio.analytics.request.Request.RequestArguments;
import com.valralio.analytics.request.RequestType;

public final class BillingClient {
	
	private final RequestDispatcher client;
	
	public BillingClient() {
		this.client = RequestDispatcherFactory.create();
	}

	/**
	 * The skuList varargs may be empty; RequestArguments then holds an empty value list.
	 */
	public final String requestPurchaseHistory(String packageName, String... skuList) {
		Request req = Request.of(RequestType.request_purchase_history.getValue(),
				RequestArguments.of(packageName, skuList));
		return this.client.execute(req);
	}

	public final String requestProductInfo(String packageName) {
		Request req = Request.of(RequestType.request_product_info.getValue(),
				RequestArguments.of(packageName));
		return this.client.execute(req);
	}

	public final String checkPurchasability(String packageName, String... skuList) {
		Request req = Request.of(RequestType.check_purchasability.getValue(),
						RequestArguments.of(packageName, skuList));
		
		return this.client.execute(req);
	}

}
