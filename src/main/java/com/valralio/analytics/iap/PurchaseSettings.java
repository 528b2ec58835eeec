/*
 * Holds the settings for one purchase: package name, product ID, developer payload, token and an
 * extra string. The constructor is private, so build on PurchaseSettingsBuilder is the only way to
 * create one. The builder's constructor takes the package name and product ID. build copies all
 * five builder fields into the new object, which exposes them through getters only.
 */
package com.valralio.analytics.iap;

/**
 * 구매시 설정항목을 담는 Class 
 */
public class PurchaseSettings {
	
	/**
	 * 패키지명.
	 */
	private String packageName;
	/**
	 * 상품 ID
	 */
	private String productId;
	/**
	 * Developer Payload
	 */
	private String developerPayload;
    /**
     * 구매 토큰
     */
	private String token;
	
	/**
	 * Like the other fields, this is copied from the builder and has no setter.
	 */
	private String extra;
	
	private PurchaseSettings(PurchaseSettingsBuilder builder) {
		this.packageName = builder.packageName;
		this.productId = builder.productId;
		this.developerPayload = builder.developerPayload;
		this.token = builder.token;
		this.extra = builder.extra;
	}
	
	public String getPackageName() {
		return this.packageName;
	}
	
	public String getProductId() {
		return this.productId;
	}
	
	public String getDeveloperPayload() {
		return this.developerPayload;
	}
	
	public String getToken() {
		return this.token;
	}
	
	public String getExtra() {
		return this.extra;
	}
	
	//Builder pattern
	public static class PurchaseSettingsBuilder {
		private String packageName;
		private String productId;
		private String developerPayload;
		private String token;
		private String extra;
		
		public PurchaseSettingsBuilder(String packageName, String productId) {
			this.packageName = packageName;
			this.productId = productId;
		}
		
		public PurchaseSettings build() {
			return new PurchaseSettings(this);
		}
	}

}
