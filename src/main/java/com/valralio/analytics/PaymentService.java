/*
 * Forwards each purchase request unchanged to one RemotePaymentService, which this object owns. It
 * adds no checks or retries: RemoteException and ServiceException pass straight to the caller.
 */
package com.valralio.analytics;

import android.os.RemoteException;

import com.remote.client.binder.RemoteCallback;
import com.remote.client.binder.RemotePaymentService;
import com.remote.client.binder.RemoteRequestType;
import com.remote.common.SdkInfo;

/**
 * Passes each purchase request on to the store's payment service.
 */
class PaymentService implements IPaymentService {
	
	/**
	 * Created with the service, so one remote client is kept for this object's whole lifetime.
	 */
	private final RemotePaymentService remote = new RemotePaymentService();
	
	@Override
	public void sendPurchaseRequest(String url, RemoteRequestType requestType, SdkInfo sdkInfo, RemoteCallback callback) throws RemoteException, ServiceException {
		// The url parameter carries the JSON body built by PaymentRequestDispatcher.
		remote.request(url, requestType, sdkInfo, callback);
	}
}
