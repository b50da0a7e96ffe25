/*
 * Tests GuruguruPermission.startRequestPermission, whose result reaches Unity as a message these
 * tests read back from the log under UnityPlayer.TAG. A permission already granted is answered at
 * once, with no request to the system. Otherwise the system's answer, fed in as an activity
 * result, decides between PERMISSION_GRANTED and PERMISSION_DENIED.
 */
package com.zaldarix.gurumonj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuruguruPermissionTest {
    private Activity activity;

    @Before
    public void startPlayer() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /**
     * The newest line under the tag is the last message sent, and null means none was sent.
     */
    private String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Asks; once the fragment has started and asked, the system answers with the given result. */
    private void requestAndAnswer(int type, String permission, int result) {
        // Clearing the log first lets the null check below show that asking alone sends nothing to
        // Unity.
        ShadowLog.clear();
        GuruguruPermission.startRequestPermission(activity, type);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNull(lastUnityMessage());
        // The answer carries permission names and grant codes in the extras PackageManager uses
        // for a permission request's result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void grantedPermissionReachesUnityAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Type 1 is checked with CAMERA granted, so it is answered within this call, without
        // idling the looper.
        GuruguruPermission.startRequestPermission(activity, 1);
        assertEquals("Startup onPermissionResult PERMISSION_GRANTED", lastUnityMessage());
    }

    @Test
    public void answerOfTheSystemReachesUnity() {
        requestAndAnswer(3, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
        assertEquals("Startup onPermissionResult PERMISSION_GRANTED", lastUnityMessage());

        requestAndAnswer(2, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertEquals("Startup onPermissionResult PERMISSION_DENIED", lastUnityMessage());
    }
}
