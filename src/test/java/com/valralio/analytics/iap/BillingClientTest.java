/*
 * Plain JUnit tests, with no Android runner, of the JSON strings BillingClient returns. Each
 * answer names its method and appid and carries code 0 when a package name is given. A null or
 * empty package name gets code 1 and the message "no package name".
 */
package com.valralio.analytics.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BillingClientTest {
	private static final String PACKAGE = "com.galrodex.dgame_test";
	private final BillingClient client = new BillingClient();

	@Test
	public void purchaseHistoryIsEmpty() throws Exception {
		JSONObject answer = new JSONObject(client.requestPurchaseHistory(PACKAGE, "gem_100", "gem_500"));
		assertEquals("request_purchase_history", answer.getString("method"));
		assertEquals(PACKAGE, answer.getString("appid"));
		assertEquals(0, answer.getInt("code"));
		// Comparing the arrays as text also checks that the product ids come back in the order
		// they were passed.
		assertEquals(new JSONArray("[\"gem_100\",\"gem_500\"]").toString(), answer.getJSONArray("product_id").toString());
		assertEquals(0, answer.getJSONArray("purchases").length());
	}

	@Test
	public void productInfoAnswersForThePackage() throws Exception {
		JSONObject answer = new JSONObject(client.requestProductInfo(PACKAGE));
		assertEquals("request_product_info", answer.getString("method"));
		assertEquals(PACKAGE, answer.getString("appid"));
		assertEquals(0, answer.getInt("code"));
	}

	@Test
	public void productCanBeBought() throws Exception {
		JSONObject answer = new JSONObject(client.checkPurchasability(PACKAGE, "gem_100"));
		assertEquals("check_purchasability", answer.getString("method"));
		JSONObject product = answer.getJSONArray("products").getJSONObject(0);
		assertEquals("gem_100", product.getString("id"));
		assertTrue(product.getBoolean("purchasable"));
		assertFalse(product.getBoolean("owned"));
	}

	@Test
	public void requestWithoutPackageIsRefused() throws Exception {
		// null and the empty string are both expected to be refused the same way.
		for (String packageName : new String[] { null, "" }) {
			JSONObject answer = new JSONObject(client.checkPurchasability(packageName, "gem_100"));
			assertEquals(1, answer.getInt("code"));
			assertEquals("no package name", answer.getString("message"));
		}
	}
}
