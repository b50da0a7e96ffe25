/*
 * Forwards each push message's title, text and ticker extras to
 * UnityNotification.showNotification; an absent extra is passed on as null.
 */
package com.SyreLin.UnityNotificationPlugin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Started by UnityGCMBroadcastReceiver; shows each push message as a notification.
 */
public class UnityGCMIntentService extends GCMBaseIntentService {
	@Override
	protected void onMessage(Context context, Intent intent) {
		UnityNotification.showNotification(context, intent.getStringExtra("title"), intent.getStringExtra("text"), intent.getStringExtra("ticker"));
	}
}
