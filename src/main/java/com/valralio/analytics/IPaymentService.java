/*
 * Declares a single operation that sends a purchase request URL with request type and SDK info,
 * reporting results through a callback.
 */
package com.valralio.analytics;

import android.os.RemoteException;

import com.remote.client.binder.RemoteCallback;
import com.remote.client.binder.RemoteRequestType;

interface IPaymentService {
	public void sendPurchaseRequest(String url, RemoteRequestType requestType, com.remote.common.SdkInfo sdkInfo, RemoteCallback callback) throws RemoteException, ServiceException;
}
