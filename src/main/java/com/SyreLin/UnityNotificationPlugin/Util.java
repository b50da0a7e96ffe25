/*
 * Foreground check against the ActivityManager's list of running app processes.
 */
package com.SyreLin.UnityNotificationPlugin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class Util {
	/**
	 * True when this app's process is among the running processes with foreground importance.
	 */
	public static boolean isForground(Context context) {
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// No list reported counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Only exact foreground importance counts, so a visible or service importance returns
			// false.
			if (info.pid == Process.myPid() && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
