/*
 * Process-wide static flags and last known location, read by UnityBridge's getters.
 */
package com.valvirio.guruguru;

import android.location.Location;

public class AppState {
    public static boolean ready = false;
    public static String sessionId = null;
    public static boolean active = false;
    public static Location lastLocation = null;
}
