/*
 * Takes the URI of the launching intent, stores its string in PendingLink for
 * UnityBridge.takePendingLink to collect, then opens the Unity player activity.
 */
package com.valvirio.guruguru;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class DeepLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        PendingLink.pendingLink = uri.toString();

        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
    }
}
