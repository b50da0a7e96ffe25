/*
 * Static entry points for the Unity side. Getters read the shared AppState and PendingLink fields
 * directly. Each request method builds an explicit GGS intent from UnityPlayer.currentActivity and
 * calls startService, and GGS.onStartCommand dispatches on its action string. Requests return
 * nothing and take effect asynchronously, and they need a current Unity activity.
 */
package com.valvirio.guruguru;

import android.content.Intent;
import android.util.JsonWriter;

import com.valvirio.nativecrypto.LocationJson;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

public class UnityBridge {
    public static boolean isReady( boolean mayBe ){
        return AppState.ready;
    }
    public static String getSessionId(){ return AppState.sessionId; }
    /**
     * The flag travels as the "location" extra, which GGS reads with a default of true.
     */
    public static void requestStart( boolean location ){
        Intent intent = new Intent(UnityPlayer.currentActivity, GGS.class);
        intent.setAction("IoR2ciNsQ");
        intent.putExtra("location", location);
        UnityPlayer.currentActivity.startService(intent);
    };
    public static boolean isActive(){ return AppState.active; }
    public static void requestStop(){
        Intent intent = new Intent(UnityPlayer.currentActivity, GGS.class);
        intent.setAction("IWpOv3xiU");
        UnityPlayer.currentActivity.startService( intent );
    }
    public static void requestSync(){
        Intent intent = new Intent(UnityPlayer.currentActivity, GGS.class);
        intent.setAction("KFhRHbuZc");
        UnityPlayer.currentActivity.startService( intent );
    }
    public static String getLocationJson(){ return LocationJson.toJson( AppState.lastLocation ); }
    /**
     * The JSON string goes unparsed in the "s" extra; GGS parses it and ignores it if parsing
     * fails.
     */
    public static void sendPayload(String payloadJson){
        Intent intent = new Intent(UnityPlayer.currentActivity, GGS.class);
        intent.setAction("d4mpNs2Ap");
        intent.putExtra("s", payloadJson);
        UnityPlayer.currentActivity.startService( intent );
    }

    /**
     * Read-and-clear: a link is returned once, and later calls return null until DeepLinkActivity
     * stores another.
     */
    public static String takePendingLink() {
        String pendingLink = PendingLink.pendingLink;
        PendingLink.pendingLink = null;
        return pendingLink;
    }

    public static void requestRefresh(){
        Intent intent = new Intent(UnityPlayer.currentActivity, GGS.class);
        intent.setAction("gpVyN4mwu");
        UnityPlayer.currentActivity.startService(intent);
    }

    /**
     * Writes the stored status map as a flat JSON object of name to integer, for example
     * {"quests":3}. It returns "{}" when settings are unavailable or writing fails.
     */
    public static String buildStatusJson() {
        SettingsStore settings = SettingsStore.getInstance(UnityPlayer.currentActivity);
        if (settings == null) {
            return "{}";
        }
        Map<String, Integer> statuses = settings.getStatuses();
        StringWriter writer = new StringWriter();
        JsonWriter json;
        try {
            json = new JsonWriter(writer);
            json.beginObject();
            for (Map.Entry<String, Integer> entry : statuses.entrySet()) {
                json.name(entry.getKey()).value(entry.getValue());
            }
            json.endObject();
        } catch (IOException e) {
            return "{}";
        }
        return writer.toString();
    }
};
