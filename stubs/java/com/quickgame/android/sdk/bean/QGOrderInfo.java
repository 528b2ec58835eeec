/*
 * Stand-in for the QuickGame SDK's order bean: it keeps what it is given.
 */
package com.quickgame.android.sdk.bean;

public class QGOrderInfo {
	private String mOrderSubject;
	private String mProductOrderId;
	private String mExtrasParams;
	private String mGoodsId;

	public void setOrderSubject(String orderSubject) {
		mOrderSubject = orderSubject;
	}

	public void setProductOrderId(String productOrderId) {
		mProductOrderId = productOrderId;
	}

	public String getProductOrderId() {
		return mProductOrderId;
	}

	public void setExtrasParams(String extrasParams) {
		mExtrasParams = extrasParams;
	}

	public void setGoodsId(String goodsId) {
		mGoodsId = goodsId;
	}

	@Override
	public String toString() {
		return "order{productOrderId=" + mProductOrderId + ", goodsId=" + mGoodsId
				+ ", subject=" + mOrderSubject + ", extras=" + mExtrasParams + "}";
	}
}
