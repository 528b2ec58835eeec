/*
 * Sends one Google Analytics pageview hit describing a payment, then ignores the reply. The
 * constructor picks a tracking ID and captures the app ID, order ID and product name.
 * doInBackground runs on the AsyncTask worker thread. It assembles the hit parameters with
 * ParamBuilder, drawing on the path, title and user-agent helpers. The user agent combines build
 * properties, two installed-package versions and the carrier name. The parameters are form-encoded
 * and written as the body of a POST to the collect endpoint.
 */
package com.valralio.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class PaymentHitTask extends AsyncTask<Void, Void, Void> {

	private final Context context;
	private final String appId;
	private final String orderId;
	private final String productName;

	private final String baseUrl = "http://www.google-analytics.com";
	private final String collectPath = "/collect";
	private final String trackingIdDev = "UA-XXXXXXXX-5";
	private final String trackingIdProd = "UA-XXXXXXXX-4";
	private final String trackingId;

	public PaymentHitTask(boolean isFromSample, Context context, String appId, String orderId, String productName) {
		// When isFromSample is true the ID ending in -4 is used, otherwise the one ending in -5.
		trackingId = isFromSample ? trackingIdProd : trackingIdDev;

		this.context = context;
		this.appId = appId;
		this.orderId = orderId;
		this.productName = productName;
	}

	/**
	 * Just send hit to GA without regard to response
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The base URL and path join into the fixed collect endpoint, so each hit goes to the
			// same address.
			URL targetURL = new URL(baseUrl + collectPath);

			HttpURLConnection con = (HttpURLConnection)targetURL.openConnection();
			con.setReadTimeout(10000);
			con.setConnectTimeout(15000);
			con.setDoInput(true);
			// setDoOutput must be set before getOutputStream is called at the writer below, or
			// writing the body fails.
			con.setDoOutput(true);
			con.setRequestMethod("POST");

			ParamBuilder builder = new ParamBuilder();
			builder
				.put("v", "1") // Protocol Version = 1
				.put("t", "pageview") 
				.put("tid", trackingId) // Tracking ID
				.put("cid", generateClientId()) // Client ID
				.put("ds", "sdk") // Data Source
				.put("dp", buildPaymentPath(appId, orderId)) // Document Path
				.put("dt", buildTitle(productName)) // Document Title
				.put("ua", buildUserAgent()) // User Agent
				.put("sc", "start");


			// Try-with-resources closes the writer, which flushes the encoded body before the
			// response is requested.
			try (OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream())) {
				osw.write(builder.toQueryString());
			}

			con.connect();
			// Reading the response code forces the request to complete; the code itself is
			// discarded.
			con.getResponseCode(); // Get response from server. Run request
			con.disconnect();
		}
		catch(MalformedURLException e) {
			e.printStackTrace();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		catch(SecurityException e) {
			// ignored
		}

		// The task always returns null, whether the hit succeeded or an exception was printed or
		// ignored.
		return null;
	}

	/**
	 * Generate a random UUID for client ID.
	 * @return Random UUID String
	 */
	private String generateClientId() {
		// A fresh UUID is made per hit, so no two hits share a client ID.
		return UUID.randomUUID().toString();
	}

	/**
	 * Build document path for page view hit.
	 * @return Formatted string included appId and orderId
	 */
	private String buildPaymentPath(String appId, String orderId) {
		// For appId "A1" and orderId "O9" this gives "/paycenter/A1/O9/sendPayment.req"; a null
		// argument appears as "null".
		return String.format("/paycenter/%s/%s/sendPayment.req", appId, orderId);
	}

	/**
	 * Build document title; the install status is always reported as "notInstalled".
	 */
	private String buildTitle(String productName) {
		// For productName "Gem" the title is "sendPayment: Gem, notInstalled".
		return String.format("sendPayment: %s, %s", productName, "notInstalled");
	}

	/**
	 * Build user agent string for google analytical service
	 */
	private String buildUserAgent() {
		// The result takes the shape "ShopIAP/4 (Linux; Android <release>; <model> Build/<id>)
		// OSS/<ver> OSC/<ver> carrier/<name>".
		return String.format("ShopIAP/%s (%s) %s carrier/%s", "4", buildSystemInfo(), buildServiceVersions(), getCarrierName());
	}

	private String buildSystemInfo() {
		return String.format("Linux; Android %s; %s Build/%s", android.os.Build.VERSION.RELEASE, android.os.Build.MODEL, android.os.Build.ID);
	}

	private String buildServiceVersions() {
		// Each version comes from a fixed package name looked up on this device.
		return String.format("OSS/%s OSC/%s", getAppVersion("com.skt.skaf.OA00018282"), getAppVersion("com.skt.skaf.A000Z00040"));
	}

	private String getAppVersion(String packageName) {
		String appVersion = "";
		try {
			// If the package is not installed, the lookup throws and the empty string is kept, so
			// the tag reads "OSS/" with nothing after it.
			appVersion = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//do nothing
		}
		return appVersion;
	}

	private String getCarrierName() {
		TelephonyManager manager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name can be empty when no network is registered, which leaves "carrier/"
		// bare.
		String carrierName = manager.getNetworkOperatorName();
		return carrierName;
	}

	/**
	 * Build hit parameter string. 
	 */
	private class ParamBuilder  {
		/**
		 * The map is a HashMap, so the pair order in the query is unspecified. Putting the same
		 * name twice keeps the last value.
		 */
		private final Map<String, String> params = new HashMap<String, String>();

		public ParamBuilder() {
		}

		public ParamBuilder put(String name, String value) {
			params.put(name, value);

			return this;
		}
		
		/**
		 * Builds the URL query string. 
		 */ 
		public String toQueryString() {
			StringBuilder query = new StringBuilder();

			if (params == null) return query.toString();

			boolean new_param = true;
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Skip entry with no values.
				if (entry.getValue() == null || "".equals(entry.getValue()))
					continue;
				
				// new_param adds "&" only between written pairs, giving for example
				// "v=1&t=pageview".
				if (!new_param) query.append("&");
				
				try {
					// Both name and value are form-encoded: spaces become "+" and "/" in the
					// document path becomes "%2F".
					query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				} catch(UnsupportedEncodingException e) { }
				
				new_param = false;
			}

			return query.toString();
		}
	}
}
