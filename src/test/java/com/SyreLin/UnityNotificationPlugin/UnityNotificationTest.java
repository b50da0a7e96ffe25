/*
 * Robolectric tests of the notification plugin's two ways in: setReserve sets an RTC_WAKEUP alarm,
 * and a push broadcast queues UnityGCMIntentService. Each test starts the Unity player activity
 * and then reports the app process as background, since the foreground case shows nothing is
 * posted while the app is in front. Alarms are fired by sending their PendingIntent and idling the
 * main looper. What got posted is read back from the shadow NotificationManager.
 */
package com.SyreLin.UnityNotificationPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityNotificationTest {
	private Application app;
	private ShadowAlarmManager alarms;
	private NotificationManager nm;

	@Before
	public void startPlayerInBackground() {
		app = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().getApplication();
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The shadow ActivityManager reports only the one process built by setImportance, so this
		// importance decides what the plugin sees until a test changes it.
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
	}

	/**
	 * Replaces the shadow's whole process list with one entry for this package and pid, so a later
	 * call overwrites the earlier importance rather than adding a second process.
	 */
	private void setImportance(int importance) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
		info.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	/** The alarm goes off: Android broadcasts its intent. */
	private void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
		alarm.operation.send();
		// The broadcast is delivered on the main looper, so without idling nothing would be posted
		// before the assertions run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Notification> shown() {
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void reservedAlarmShowsTheNotificationWhenItFires() throws Exception {
		// The trigger time 1900000000000 ms lies far ahead and the alarm is fired by hand, so the
		// time only has to reach the alarm unchanged.
		UnityLocalNotification.setReserve("7", 1900000000000L, "Title", "Text", "Ticker");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(1900000000000L, alarm.triggerAtTime);

		fire(alarm);

		Notification n = shown().get(0);
		assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Ticker", n.tickerText);
		// The icon must be the drawable resource named notification in the app's own package.
		assertEquals(app.getResources().getIdentifier("notification", "drawable", app.getPackageName()), n.icon);
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// clearAllNotifications lives in UnityNotification, not UnityLocalNotification, and must
		// remove what the alarm posted.
		UnityNotification.clearAllNotifications();
		assertTrue(shown().isEmpty());
	}

	@Test
	public void noneShownInForegroundOrWhenUnityTurnedPushOff() throws Exception {
		UnityLocalNotification.setReserve("1", 1900000000000L, "Title", "Text", "Ticker");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The same alarm is fired twice: once with the process in the foreground, then in the
		// background with PushNotification set to 0. Neither firing may post.
		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		fire(alarm);
		assertTrue(shown().isEmpty());

		setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		// The preference file is the package name plus .v2.playerprefs, and 0 under
		// PushNotification turns posting off even in the background. commit writes synchronously,
		// so the flag is in place before the second firing.
		app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", 0).edit().putInt("PushNotification", 0).commit();
		fire(alarm);
		assertTrue(shown().isEmpty());
	}

	@Test
	public void cancelReserveCancelsOnlyThatIdAndCancelReserveAllTheRest() {
		UnityLocalNotification.setReserve("a", 1900000000000L, "A", "A", "A");
		UnityLocalNotification.setReserve("b", 1900000060000L, "B", "B", "B");

		// Alarms are told apart by id: cancelling a leaves only b, whose trigger 1900000060000 is
		// one minute after a's. cancelReserveAll then removes b and the later c too.
		UnityLocalNotification.cancelReserve("a");

		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(1900000060000L, alarms.getNextScheduledAlarm().triggerAtTime);

		UnityLocalNotification.setReserve("c", 1900000120000L, "C", "C", "C");
		UnityLocalNotification.cancelReserveAll();

		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void pushMessageEndsInTheNotification() {
		// The RECEIVE broadcast must carry the app's package as its category, and its title, text
		// and ticker extras become the notification's fields.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("title", "Push").putExtra("text", "Body").putExtra("ticker", "Tick"));
		shadowOf(Looper.getMainLooper()).idle();
		// The receiver only queues UnityGCMIntentService; Robolectric does not run started
		// services, so the test builds it from the queued intent and calls handleIntent.
		Intent queued = shadowOf(app).getNextStartedService();
		assertEquals(UnityGCMIntentService.class.getName(), queued.getComponent().getClassName());

		Robolectric.buildIntentService(UnityGCMIntentService.class, queued).create().handleIntent();

		Notification n = shown().get(0);
		assertEquals("Push", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Body", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Tick", n.tickerText);
	}
}
