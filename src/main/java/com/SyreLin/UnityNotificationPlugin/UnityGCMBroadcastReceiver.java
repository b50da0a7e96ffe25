/*
 * Routes GCM broadcasts to this plug-in's intent service by returning its fixed, fully qualified
 * class name wherever the base receiver looks up the service to start.
 */
package com.SyreLin.UnityNotificationPlugin;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class UnityGCMBroadcastReceiver extends GCMBroadcastReceiver {
	private static final String TAG = UnityGCMBroadcastReceiver.class.getSimpleName();

	private static final String SERVICE_NAME = "com.SyreLin.UnityNotificationPlugin.UnityGCMIntentService";

	@Override
	protected String getGCMIntentServiceClassName(Context context){
		return SERVICE_NAME;
	}
}
