/*
 * Posts the single status-bar notification that the alarm receiver requests, and clears the app's
 * notifications on demand. showNotification returns early while the app is in the foreground or
 * when the saved PushNotification setting is 0. Otherwise it builds a notification that reopens
 * UnityPlayerActivity, using icons looked up by name among the app's drawables. Every notification
 * uses the same id, so each new one replaces the one before.
 */
package com.SyreLin.UnityNotificationPlugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityNotification {
	private static final String TAG = UnityNotification.class.getSimpleName();
	private static final int ID_NOTIFICATION = 1;
	private static final int REQUEST_CODE_UNITY_ACTIVITY = 1001;
	
	public static void clearAllNotifications() {
		NotificationManager nm = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	public static void showNotification(Context context, String title, String text, String ticker) {
		// Unity's PlayerPrefs are stored under this name, so the game turns pushes off by saving
		// PushNotification as 0; a missing key counts as enabled.
		final SharedPreferences prefs		= context.getSharedPreferences(context.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);		
		final int				pushEnabled = prefs.getInt("PushNotification", 1);

		final boolean			forground = Util.isForground(context);
		if( true == forground ) { return; }
		
		if( 0 == pushEnabled ) { return; }
			
		final Intent 			intent = new Intent(context, UnityPlayerActivity.class);
		// A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
		// notification.
		final PendingIntent 	pi = PendingIntent.getActivity(context, REQUEST_CODE_UNITY_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final NotificationCompat.Builder 			bc = new NotificationCompat.Builder(context.getApplicationContext());
		
		bc.setContentIntent(pi);
		bc.setTicker(ticker);
		bc.setContentText(text);
		bc.setContentTitle(title);
		bc.setWhen(System.currentTimeMillis());
		// Tapping opens the game and dismisses the notification.
		bc.setAutoCancel(true);
		
		final Resources res = context.getResources();
		// The app must ship drawables named notification and app_icon; getIdentifier returns 0
		// when a name is missing.
		bc.setSmallIcon(res.getIdentifier("notification", "drawable", context.getPackageName()));
		
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), res.getIdentifier("app_icon", "drawable", context.getPackageName()));
		bc.setLargeIcon(icon);
				
		bc.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		 
		final NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(ID_NOTIFICATION, bc.build());
	}
}
