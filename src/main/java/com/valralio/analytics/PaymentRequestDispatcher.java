/*
 * Builds a JSON command from a Request, sends it through the payment service, and returns the text
 * its callback gave back. fetchProductInfo is the one caller shown: it builds a product-info
 * Request for a package name, runs it through execute, and wraps the answer string in a
 * ProductInfo without reading it. Any exception while building or sending is printed and
 * swallowed, so callers see only a null answer.
 */
package com.valralio.analytics;

import com.remote.client.binder.RemoteCallback;
import com.remote.client.binder.RemoteRequestType;
import com.remote.common.SdkInfo;
import com.valralio.analytics.iap.RequestDispatcher;
import com.valralio.analytics.request.ProductInfo;
import com.valralio.analytics.request.Request;
import com.valralio.analytics.request.Request.RequestArguments;
import com.valralio.analytics.request.RequestType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a Request into the store's request, {"method": type, "param": {"appid": package,
 * "product_id": [skus]}}, and returns the store's answer; null when it could not be sent.
 */
public class PaymentRequestDispatcher implements RequestDispatcher {
	
	/**
	 * Package-private implementation; each dispatcher owns its own PaymentService.
	 */
	private final IPaymentService service = new PaymentService();
	
	@Override
	public String execute(Request request) {
		// A one-element array lets the anonymous callback write the answer. It holds the response
		// only if onResponse has run by the time sendPurchaseRequest returns; otherwise execute
		// returns null.
		final String[] answer = new String[1];
		try {
			JSONObject param = new JSONObject();
			param.put("appid", request.arguments.name);
			param.put("product_id", new JSONArray(request.arguments.values));
			JSONObject body = new JSONObject();
			body.put("method", request.requestType);
			body.put("param", param);
			// Sent as a COMMAND with a default SdkInfo.
			service.sendPurchaseRequest(body.toString(), RemoteRequestType.COMMAND, new SdkInfo(), new RemoteCallback() {
				@Override
				public void onResponse(String response) {
					answer[0] = response;
				}
			});
		} catch (Exception e) {
			// JSONException, RemoteException and ServiceException all land here, and the method
			// falls through to return whatever answer[0] holds.
			e.printStackTrace();
		}
		return answer[0];
	}
	
	@Override
	public ProductInfo fetchProductInfo(String name) {
		// The method field becomes "request_product_info", and appid is the given name.
		return new ProductInfo(execute(Request.of(RequestType.request_product_info.getValue(),
				RequestArguments.of(name))));
	}
}
