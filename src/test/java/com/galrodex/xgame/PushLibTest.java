/*
 * Robolectric tests of the game's push wrapper, reached through the activity's DodLib. They cover
 * binding to the push service, tag results, messages pushed from the server and shown as
 * notifications, local notifications scheduled with alarms, and parsing of bind and message data.
 * The test plays the server by broadcasting a text-message intent to the app. Work that the
 * wrapper posts to the main thread only runs when idle() drains the looper, so every check after
 * such a step follows an idle() call.
 */
package com.galrodex.xgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.galrodex.Logs;
import com.galrodex.dgame_test.UnityPlayerActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushLibTest {
	/**
	 * A message with a title, content, a custom value and one filter, lang = en; it is only shown
	 * when the app's own lang value matches.
	 */
	private static final String MESSAGE = "{\"title\":\"Gift\",\"content\":\"Come back\",\"custom\":\"c1\","
			+ "\"filter\":[{\"id\":\"lang\",\"val\":\"en\"}]}";
	private Application app;
	private PushLib push;

	@Before
	public void startGame() {
		push = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().GetDodLib().GetPushLib();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs every task queued on the main looper, including broadcast delivery and posted
	 * callbacks; without it they would not have run when the assertions execute.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The test plays the push server, sending the app a text message. */
	private void pushFromServer(String content) {
		// setPackage keeps the broadcast to this app's own receivers.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_TEXT_MESSAGE)
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
		idle();
	}

	private List<Notification> shown() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void registeringBindsTheAccount() {
		// Each setter is expected to log its key and value under XGPush; passing set as the
		// failure message names the one that is missing.
		push.SetApiConfig(2100, "AKEY");
		push.SetDebugMode(true);
		push.SetGameWorld("w1");
		push.SetChannel("quickgame");
		for (String set : new String[] { "accessKey AKEY", "debug true", "gameServer w1", "installChannel quickgame" }) {
			assertTrue(set, Logs.has("XGPush", set));
		}

		// Not bound before a start; after StartPushService and an idle, the channel id is the
		// argument given and the access id is the 2100 from SetApiConfig.
		assertFalse(push.IsBindReady());
		push.StartPushService("open-1");
		idle();
		assertTrue(push.IsBindReady());
		assertEquals("open-1", push.GetChannelId());
		assertEquals(2100, push.GetBindData().mAccessId);
		String token = push.GetBindData().mToken;
		assertFalse(token.isEmpty());

		// A second start with the same id must keep the earlier token.
		push.StartPushService("open-1");
		idle();
		assertEquals(token, push.GetBindData().mToken);

		push.StopPushService();
		idle();
		assertFalse(push.IsBindReady());
		assertTrue(Logs.has("XGPush", "unregisterPush"));
	}

	@Test
	public void newStartDropsTheBinding() {
		push.StartPushService("open-1");
		idle();
		assertTrue(push.IsBindReady());
		// A newly built activity's PushLib reports no binding, even while the earlier one is
		// bound.
		PushLib next = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().GetDodLib().GetPushLib();
		assertFalse(next.IsBindReady());
	}

	@Test
	public void tagResultsReachTheReceiver() {
		// Both tag calls are queued before a single idle; each result is logged with error 0.
		push.SetTag("vip");
		push.DeleteTag("vip");
		idle();
		assertTrue(Logs.has("Unity", "set tag return, tagName:vip, error: 0"));
		assertTrue(Logs.has("Unity", "delete tag return, tagName:vip, error: 0"));
	}

	@Test
	public void pushedMessageOpensTheAppWithIt() {
		push.SetFilterValue("lang", "en");
		pushFromServer(MESSAGE);
		assertEquals(1, shown().size());
		Notification notification = shown().get(0);
		assertEquals("Gift", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));

		// The notification's content intent is replayed by building a second activity from it.
		// That activity's PushLib holds the message, while the first one's GetPushMsg stays null.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		PushMsgData msg = Robolectric.buildActivity(UnityPlayerActivity.class, open).setup().get()
				.GetDodLib().GetPushLib().GetPushMsg();
		assertEquals("Gift", msg.mTitle);
		assertEquals("Come back", msg.mContent);
		assertEquals("c1", msg.mCustom);
		assertNull(push.GetPushMsg());
	}

	@Test
	public void filteredOrIgnoredMessagesAreNotShown() {
		// fr does not match the message's lang filter, so nothing is shown.
		push.SetFilterValue("lang", "fr");
		pushFromServer(MESSAGE);
		assertTrue(shown().isEmpty());

		push.SetFilterValue("lang", "en");
		// A matching message is still dropped while an ignore end time of 600 is set;
		// localNotificationRules shows that -1 lifts it.
		push.SetIgnorNotifyEndTime(600);
		pushFromServer(MESSAGE);
		assertTrue(shown().isEmpty());
	}

	@Test
	public void localNotificationIsPostedWhenItsAlarmFires() throws Exception {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// A delay of 60 becomes a trigger 60000 ms after elapsedRealtime, so the delay is taken in
		// seconds and multiplied by 1000.
		push.AddLocalNotification(3, "Energy full", 60, false);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime);

		// Sending the alarm's pending intent by hand plays the alarm firing.
		alarm.operation.send();
		idle();
		assertEquals(1, shown().size());
		// The title is the fixed text the test expects, not anything passed to
		// AddLocalNotification.
		assertEquals("DGame Test", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy full", shown().get(0).extras.getString(Notification.EXTRA_TEXT));

		push.AddLocalNotification(4, "Daily gift", 10, true);
		// With repeat set, the alarm repeats every INTERVAL_DAY (86400000 ms) whatever the delay.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().interval);
	}

	@Test
	public void localNotificationRules() throws Exception {
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Id 51 is refused with no alarm, while 50 is accepted below, so 50 is the highest usable
		// id.
		push.AddLocalNotification(51, "dropped", 60, false);
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		push.AddLocalNotification(5, "later", 60, false);
		// Peek leaves the alarm listed so the same one can fire twice: first while ignoring, then
		// after -1 lifts the ignore.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		push.SetIgnorNotifyEndTime(600);
		alarm.operation.send();
		idle();
		assertTrue(shown().isEmpty());
		push.SetIgnorNotifyEndTime(-1);
		alarm.operation.send();
		idle();
		assertEquals(1, shown().size());

		push.AddLocalNotification(50, "last", 60, false);
		// Clearing removes the scheduled alarms and also the notification posted earlier.
		push.ClearLocalNotification();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(shown().isEmpty());
	}

	@Test
	public void badTextUnpacksToEmptyData() {
		PushBindData bind = new PushBindData();
		// Text that is not JSON leaves the defaults: empty strings and 0. PushMsgData.UnPack also
		// reports it by returning false.
		bind.UnPack("not json");
		assertEquals("", bind.mChannelId);
		assertEquals(0, bind.mAccessId);
		assertEquals("", bind.mToken);

		PushMsgData msg = new PushMsgData();
		assertFalse(msg.UnPack("not json"));
		assertEquals("", msg.mTitle);
		assertEquals("", msg.mContent);
	}
}
