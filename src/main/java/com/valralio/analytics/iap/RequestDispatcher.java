/*
 * Runs a Request to a string result and fetches product info by name.
 */
package com.valralio.analytics.iap;

import com.valralio.analytics.request.ProductInfo;
import com.valralio.analytics.request.Request;

public interface RequestDispatcher {
	
	public String execute(Request request);
	
	public ProductInfo fetchProductInfo(String name);

}
