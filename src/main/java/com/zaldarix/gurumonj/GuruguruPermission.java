/*
 * Requests one Android runtime permission for Unity code. It reports the outcome by calling
 * UnityPlayer.UnitySendMessage on the Startup object's onPermissionResult method with the string
 * PERMISSION_GRANTED or PERMISSION_DENIED. An integer type picks the permission, and on pre-M
 * devices or when the permission is already held the result is sent at once. Otherwise a headless
 * Fragment is attached; it requests the permission when it starts, sends the result and removes
 * itself. Any exception during setup is reported as denied.
 */
package com.zaldarix.gurumonj;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GuruguruPermission
{
    private static final String UNITY_CALLBACK_GAMEOBJECT_NAME = "Startup";
    private static final String UNITY_CALLBACK_METHOD_NAME = "onPermissionResult";
    private static final String PERMISSION_GRANTED = "PERMISSION_GRANTED";
    private static final String PERMISSION_DENIED = "PERMISSION_DENIED";
    private static int _permissionType;

    /**
     * Maps 1 to camera, 2 to external storage write and 3 to fine location; any other value
     * returns null.
     */
    private static String getPermissionName(int permissionType)
    {
        String permissionName = null;

        switch (permissionType)
        {
            case 1:
                permissionName = Manifest.permission.CAMERA;
                break;
            case 2:
                permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case 3:
                permissionName = Manifest.permission.ACCESS_FINE_LOCATION;
                break;
        }

        return permissionName;
    }

    public static void startRequestPermission(final Activity activity, final int permissionType)
    {
        final String permissionName = getPermissionName(permissionType);
        Log.i("[GURUGURU]", "startRequestPermission( " + permissionName + " )");

        // Before API 23 permissions are granted at install time, so granted is reported without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            Log.i("NoodlePermissionGranter", "Build.VERSION.SDK_INT < 23 (" + Build.VERSION.SDK_INT + ")");
            UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
            return;
        }

        try
        {
            int state = activity.checkCallingOrSelfPermission(permissionName);
            if (state == PackageManager.PERMISSION_GRANTED)
            {
                Log.i("NoodlePermissionGranter", "already granted");
                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
                return;
            }

            FragmentManager fm = activity.getFragmentManager();
            // The anonymous fragment captures permissionName, permissionType and fm.
            // permissionType doubles as the request code so the callback can match its own result.
            Fragment fragment = new Fragment()
            {
                @Override
                public void onStart()
                {
                    super.onStart();

                    Log.i("[GURUGURU]", "Fragment.onStart( " + permissionName + " )");
                    // Requesting in onStart means the fragment is already attached to the activity
                    // when requestPermissions runs.
                    requestPermissions(new String[]{permissionName}, permissionType);
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
                {
                    Log.i("[GURUGURU]", "Fragment.onRequestPermissionsResult( " + permissionName + " )");
                    if (requestCode == permissionType)
                    {
                        // An empty grantResults array, as on a cancelled request, counts as
                        // denied.
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                        {
                            Log.i("[GURUGURU]:", PERMISSION_GRANTED);
                            UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_GRANTED);
                        }
                        else
                        {
                            Log.i("[GURUGURU]:", PERMISSION_DENIED);
                            UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_DENIED);
                        }
                        // The fragment removes itself after answering, so it does not linger and a
                        // later request adds a fresh one.
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(this);
                        ft.commit();
                    }
                }
            };
            FragmentTransaction ft = fm.beginTransaction();
            // Container id 0 adds the fragment without a view, so it only serves as a host for the
            // permission callback.
            ft.add(0, fragment);
            ft.commit();
        }
        catch (Exception e)
        {
            Log.w("[GURUGURU]", String.format("Unable to request permission: %s", e.getMessage()));
            UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT_NAME, UNITY_CALLBACK_METHOD_NAME, PERMISSION_DENIED);
        }
    }
}
