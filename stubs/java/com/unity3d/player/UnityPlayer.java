// Stand-in for the Unity host's UnityPlayer, which is not rebuilt here: only what the plug-ins
// call. UnitySendMessage logs what would reach the game, so a run can read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
