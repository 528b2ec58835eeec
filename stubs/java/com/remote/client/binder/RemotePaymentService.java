/*
 * Stand-in for the app store's in-app payment service, a billing service that can't be had here.
 * It answers unpaid, from the request it is given: no purchase in any history, and every product
 * asked about can be bought and is not owned. A request with no package name is refused.
 */
package com.remote.client.binder;

import android.os.RemoteException;

import com.remote.common.SdkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePaymentService {
	public static final int CODE_OK = 0;
	public static final int CODE_NO_PACKAGE = 1;
	public static final int CODE_UNKNOWN_METHOD = 2;

	public void request(String request, RemoteRequestType type, SdkInfo sdkInfo, RemoteCallback callback)
			throws RemoteException {
		try {
			JSONObject body = new JSONObject(request);
			JSONObject param = body.getJSONObject("param");
			String method = body.getString("method");
			String appId = param.optString("appid");
			JSONArray productIds = param.optJSONArray("product_id");
			JSONObject answer = new JSONObject().put("method", method).put("appid", appId);
			if (appId.isEmpty()) {
				answer.put("code", CODE_NO_PACKAGE).put("message", "no package name");
			} else if (method.equals("request_purchase_history")) {
				answer.put("code", CODE_OK).put("product_id", productIds).put("purchases", new JSONArray());
			} else if (method.equals("request_product_info")) {
				answer.put("code", CODE_OK).put("products", new JSONArray());
			} else if (method.equals("check_purchasability")) {
				JSONArray products = new JSONArray();
				for (int i = 0; productIds != null && i < productIds.length(); i++) {
					products.put(new JSONObject().put("id", productIds.getString(i))
							.put("purchasable", true).put("owned", false));
				}
				answer.put("code", CODE_OK).put("products", products);
			} else {
				answer.put("code", CODE_UNKNOWN_METHOD).put("message", "unknown request " + method);
			}
			callback.onResponse(answer.toString());
		} catch (JSONException e) {
			throw new RemoteException("bad request: " + e.getMessage());
		}
	}
}
