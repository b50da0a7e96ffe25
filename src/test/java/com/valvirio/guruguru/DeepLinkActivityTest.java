/*
 * Checks that a browsable VIEW link with the gurumonj scheme resolves to DeepLinkActivity, that
 * the activity starts UnityPlayerActivity, and that it hands the link to UnityBridge for Unity to
 * pick up.
 */
package com.valvirio.guruguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    @Test
    public void viewLinkIsKeptForUnityOnceAndOpensThePlayer() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gurumonj://invite?code=42"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity reads the app's manifest intent filters, so this fails if the filter for
        // the scheme or the BROWSABLE category is missing.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);

        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();

        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // takePendingLink clears what it returns, so the second call gives null and Unity sees
        // each link only once.
        assertEquals("gurumonj://invite?code=42", UnityBridge.takePendingLink());
        assertNull(UnityBridge.takePendingLink());
    }
}
