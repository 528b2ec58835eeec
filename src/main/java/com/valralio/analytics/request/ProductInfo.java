package com.valralio.analytics.request;

/**
 * The store's product information answer for one package, as the store sent it.
 */
public class ProductInfo {
	
	public final String response;
	
	public ProductInfo(String response) {
		this.response = response;
	}
}
