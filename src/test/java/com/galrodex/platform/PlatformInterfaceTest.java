/*
 * Drives PlatformInterface's static API with the QuickGame adapter behind it, and reads the SDK's
 * and the game's side from the log. Messages to the game are read back from the UnitySendMessage
 * lines for SDK_Object. DealMessage codes either store a player field (1–10, 14, 15) or trigger an
 * SDK call (11, 12, 13, 1001). Every test starts the game first, which sets up the platform and
 * the SDK.
 */
package com.galrodex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.galrodex.Logs;
import com.galrodex.dgame_test.UnityPlayerActivity;
import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlatformInterfaceTest {
	private ActivityController<UnityPlayerActivity> controller;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	@Test
	public void loginSendsTheSignedInAccountToTheGame() throws Exception {
		// doSdkLogin returns 1. The SDK's signed-in user is sent to the game as JSON whose token
		// and userID match that user.
		assertEquals(1, PlatformInterface.doSdkLogin());
		QGUserData user = QuickGameManager.getInstance().getUser();
		JSONObject sent = new JSONObject(Logs.sentToGame("LoginSuccess"));
		assertEquals(user.getToken(), sent.getString("token"));
		assertEquals(user.getUid(), sent.getString("userID"));
	}

	@Test
	public void loginReportedWithAnotherStateIsACancel() throws Exception {
		// the test plays the SDK, reporting a login that did not succeed
		Field callback = QuickGameManager.class.getDeclaredField("mCallback");
		callback.setAccessible(true);
		((QuickGameManager.SDKCallback) callback.get(QuickGameManager.getInstance()))
				.onLoginFinished(null, new QGUserHolder(0));
		assertEquals("{\"type\":0}", Logs.sentToGame("LoginCancel"));
		assertNull(Logs.sentToGame("LoginSuccess"));
	}

	@Test
	public void logoutThroughTheSdkClearsThePlayer() {
		// The role id is set first, so the test can see that logout clears it.
		PlatformInterface.DealMessage(PlatformInterface.PlatformDealType.PDTSetRoleID, "r7");
		PlatformInterface.GameToPlatformLogout();
		assertEquals("", PlatformInterface.getRoleID());
		// The logout message carries an empty argument.
		assertEquals("", Logs.sentToGame("PlatformToGameLogout"));
	}

	@Test
	public void dealMessageStoresThePlayer() {
		// Codes 11, 12 and 13 are left out because they trigger SDK calls instead of storing a
		// value.
		int[] types = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 14, 15 };
		for (int type : types) {
			PlatformInterface.DealMessage(type, "v" + type);
		}
		assertEquals(Arrays.asList("v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9", "v10", "v14", "v15"),
				Arrays.asList(PlatformInterface.getAreaID(), PlatformInterface.getAreaName(),
						PlatformInterface.getRoleID(), PlatformInterface.getRoleName(), PlatformInterface.getLevel(),
						PlatformInterface.getRoleJob(), PlatformInterface.getGameGoldBalance(),
						PlatformInterface.getRMBVal(), PlatformInterface.getGameUnionName(),
						PlatformInterface.getFightVal(), PlatformInterface.getVipLv(),
						PlatformInterface.getRoleCreateTime()));
	}

	@Test
	public void roleUpdatesReachTheSdk() {
		PlatformInterface.DealMessage(3, "r1");
		// Code 12 sends a role update with create false; code 11 sends one with create true. Unset
		// text fields are empty, and unset numbers show as 0.
		PlatformInterface.DealMessage(12, "");
		assertTrue(Logs.has("QuickGame", "updateRoleInfo create: false role{id=r1, name=, level=, vip=0, balance=0,"));
		PlatformInterface.DealMessage(11, "");
		assertTrue(Logs.has("QuickGame", "updateRoleInfo create: true role{id=r1,"));

		PlatformInterface.DealMessage(5, "3");
		// Setting the level to 3 alone produces no update showing level=3.
		assertFalse(Logs.has("QuickGame", "level=3"));
		PlatformInterface.DealMessage(8, "60");
		PlatformInterface.DealMessage(14, "2");
		PlatformInterface.DealMessage(5, "4");
		// After balance (code 8, 60) and vip (code 14, 2) are set, a level change to 4 sends an
		// update with all three values.
		assertTrue(Logs.has("QuickGame", "updateRoleInfo create: false role{id=r1, name=, level=4, vip=2, balance=60,"));

		PlatformInterface.DealMessage(13, "");
		// Code 13 opens the SDK's user center.
		assertTrue(Logs.has("QuickGame", "enterUserCenter"));
	}

	@Test
	public void customServiceShowsTheAccountAndRole() {
		PlatformInterface.doSdkLogin();
		QGUserData user = QuickGameManager.getInstance().getUser();
		PlatformInterface.DealMessage(2, "Area One");
		PlatformInterface.DealMessage(3, "r1");
		PlatformInterface.DealMessage(4, "Hero");
		// Code 1001 opens customer service with the account's uid and username, the role, and the
		// area name as server.
		PlatformInterface.DealMessage(1001, "");
		assertTrue(Logs.has("QKCustomService", "showCustomService customService{uid=" + user.getUid() + ", username="
				+ user.getUserName() + ", roleId=r1, roleName=Hero, balance=0, party=, server=Area One, productCode=cs_dgame_test}"));
	}

	@Test
	public void payHandsTheOrderAndRoleToTheSdkWhichAnswersUnpaid() {
		PlatformInterface.DealMessage(3, "r1");
		PlatformInterface.doSdkPay("order-1", "gem_100", "100 gems", 1, 6.0f, "extra");
		// The order fields are passed through unchanged; the role's unset level appears as 0 here.
		assertTrue(Logs.has("QuickGame", "pay order{productOrderId=order-1, goodsId=gem_100, subject=100 gems, extras=extra}"
				+ " for role{id=r1, name=, level=0, vip=0,"));
		// The SDK answers the payment as failed, which the adapter logs.
		assertTrue(Logs.has("ThirdPlatform", "sdk onPayFailed"));
		assertFalse(Logs.has("ThirdPlatform", "sdk onPaySuccess"));
	}

	@Test
	public void shareAsksForAFacebookShareOfTheRole() {
		PlatformInterface.DealMessage(1, "a1");
		PlatformInterface.DealMessage(3, "r1");
		PlatformInterface.share("url", "title", "msg", "thumb");
		// The area id (code 1) is sent as serverId.
		assertTrue(Logs.has("QuickGame", "callFacebookShare serverId: a1, roleId: r1"));
	}

	@Test
	public void namesComeFromTheAppAndItsMetaData() {
		// The app name comes from the application label; the platform and channel names come from
		// meta-data.
		assertEquals("DGame Test", PlatformInterface.getAppName());
		assertEquals("quickgame", PlatformInterface.getPlatformName());
		assertEquals("quickgame", PlatformInterface.getChannelName());
		// the adapter answers these for this channel with nothing
		assertEquals(0, PlatformInterface.ExitGame());
		assertNull(PlatformInterface.getPayList(false, "gems"));
		assertFalse(PlatformInterface.quickLogin());
	}

	@Test
	public void statisticsNeedAnAccount() throws Exception {
		// tdgaAccount is static and could still hold an account from an earlier test, so it is
		// reset to null by reflection.
		Field account = ThirdStatistics.class.getDeclaredField("tdgaAccount");
		account.setAccessible(true);
		account.set(null, null);
		// With no account set, the event is dropped before it reaches TalkingData.
		PlatformInterface.tdgaOnBegin("m1");
		assertFalse(Logs.has("TalkingData", "onBegin m1"));

		PlatformInterface.tdgaSetAccount("acc1");
		PlatformInterface.tdgaSetLevel(3);
		PlatformInterface.tdgaOnBegin("m1");
		// The event's JSON text is passed on as a map, logged as {k=1}.
		PlatformInterface.tdgaOnEvent("ev", "{\"k\":1}");
		assertTrue(Logs.has("TalkingData", "setAccount acc1"));
		assertTrue(Logs.has("TalkingData", "account acc1 level 3"));
		assertTrue(Logs.has("TalkingData", "onBegin m1"));
		assertTrue(Logs.has("TalkingData", "onEvent ev {k=1}"));
	}

	@Test
	public void statisticsStayOffWithoutATalkingDataId() {
		// Initialising with an empty TalkingData id turns statistics off, so later account and
		// event calls are not logged.
		ThirdStatistics.init(controller.get(), "", "quickgame");
		PlatformInterface.tdgaSetAccount("acc2");
		PlatformInterface.tdgaOnBegin("m2");
		assertFalse(Logs.has("TalkingData", "acc2"));
		assertFalse(Logs.has("TalkingData", "onBegin m2"));
	}

	@Test
	public void activityLifecycleReachesTheSdk() {
		UnityPlayerActivity activity = controller.get();
		// The request codes 7 and 8 should appear in the SDK's log lines.
		shadowOf(activity).callOnActivityResult(7, 1, new Intent());
		activity.onRequestPermissionsResult(8, new String[] { Manifest.permission.RECORD_AUDIO }, new int[] { 0 });
		controller.pause().stop().destroy();
		// onCreate, init, onStart and onResume come from setup; the rest come from the calls above
		// and the teardown.
		for (String call : new String[] { "onCreate", "init", "onStart", "onResume", "onActivityResult 7 1",
				"onRequestPermissionsResult 8", "onPause", "onStop", "onDestroy" }) {
			assertTrue(call, Logs.has("QuickGame", call));
		}
	}
}
