/*
 * Schedules, cancels and delivers local notifications through AlarmManager. setReserve builds a
 * broadcast intent aimed back at this receiver, using the id as its action and the texts as
 * extras, arms a wake-up alarm with it and records the id in private preferences. cancelReserve
 * rebuilds a matching intent to cancel one alarm, and cancelReserveAll does so for every recorded
 * id. When an alarm fires, onReceive passes the extras to UnityNotification.showNotification. The
 * static methods read UnityPlayer.currentActivity, so a Unity activity must exist when they are
 * called.
 */
package com.SyreLin.UnityNotificationPlugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class UnityLocalNotification extends BroadcastReceiver {
	private static final String TAG = UnityNotification.class.getSimpleName();
	// The plug-in's own preferences keep every reserved id, so they outlive the process as the alarms do.
	private static final String PREFS = "UnityLocalNotification";
	private static final String RESERVED_IDS = "reservedIds";

	public UnityLocalNotification() {
	}
	
	public static void cancelReserve(String id) {
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		Intent intent = new Intent(context, UnityLocalNotification.class);
		// The action keeps PendingIntents for different ids apart, since the class and request
		// code 0 are shared; extras are ignored when intents are matched, so this bare intent
		// finds the scheduled one.
		intent.setAction(""+id);
		
		PendingIntent p_intent = PendingIntent.getBroadcast(context, 0, intent, 0);
		
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(p_intent);
	}
	
	/**
	 * Cancels every id that setReserve has remembered, as cancelReserve(id) does, then forgets them.
	 */
	public static void cancelReserveAll() {
		SharedPreferences prefs = UnityPlayer.currentActivity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		for (String id : prefs.getStringSet(RESERVED_IDS, new HashSet<String>())) {
			cancelReserve(id);
		}
		prefs.edit().remove(RESERVED_IDS).commit();
	}
	
	public static void setReserve(String id, long timequal, String title, String text, String ticker) {
		// timequal is wall-clock epoch milliseconds; the Calendar round-trip passes it through
		// unchanged.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timequal);
		
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		
		Intent intent = new Intent(context, UnityLocalNotification.class);
		intent.setAction(""+id);
		
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.putExtra("ticker", ticker);
		intent.putExtra("id", id);
		
		// FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent for the same id,
		// and set() replaces that id's earlier alarm rather than adding a second one.
		PendingIntent p_intent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), p_intent);
		
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The set returned by getStringSet must not be modified, so it is copied before the id is
		// added.
		Set<String> ids = new HashSet<String>(prefs.getStringSet(RESERVED_IDS, new HashSet<String>()));
		ids.add(""+id);
		prefs.edit().putStringSet(RESERVED_IDS, ids).commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Foreground and opt-out checks happen at display time, not when the alarm is scheduled.
		UnityNotification.showNotification(context, intent.getStringExtra("title"), intent.getStringExtra("text"), intent.getStringExtra("ticker"));
	}
}
