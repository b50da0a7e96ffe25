/*
 * Robolectric tests of GGS, which UnityBridge drives by queuing service intents, together with
 * LCS, which GGS binds to and which holds the location request built from the payload. A bridge
 * call only queues an intent; deliver then plays Android's part, so each bridge call must be
 * followed by deliver before its effect can be checked. SettingsStore and AppState keep state in
 * static fields, which are reset before each test so one test's payload or session cannot leak
 * into the next.
 */
package com.valvirio.guruguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;

import com.unity3d.player.UnityPlayerActivity;
import com.valvirio.nativecrypto.LocationJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GGSTest {
    private Application app;
    private GGS ggs;
    private LCS lcs;

    @Before
    public void startPlayer() {
        // These statics outlive a test in the same JVM. Clearing them starts each test with no
        // stored settings, not ready, not active and with no location.
        SettingsStore.instance = null;
        AppState.ready = false;
        AppState.active = false;
        AppState.sessionId = null;
        AppState.lastLocation = null;
        app = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get().getApplication();
        lcs = Robolectric.buildService(LCS.class).create().get();
        // Robolectric does not create bound services itself. This makes GGS's bind to LCS return
        // the binder of the lcs built here, so tests can read lcs.request directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LCS.class), lcs.onBind(null));
    }

    /** As Android does: creates GGS from the first queued intent, hands each intent to it, runs the main looper. */
    private void deliver() {
        // The loop drains every queued intent, including ones queued while an earlier one was
        // handled, and stops when the queue is empty.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (!GGS.class.getName().equals(intent.getComponent().getClassName())) {
                continue; // GGS's binding of LCS, answered by setComponentNameAndServiceForBindService
            }
            if (ggs == null) {
                ggs = Robolectric.buildService(GGS.class, intent).create().get();
            }
            ggs.onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a payload with every key SettingsStore requires. startDate is spliced in raw, so
     * callers pass milliseconds or the JSON literal null, and explorers is left out entirely when
     * null. SettingsStoreTest edits this text by string replacement, so its exact spelling
     * matters.
     */
    static String payload(String priority, String startDate, String explorers) {
        return "{\"playerId\":\"p1\",\"token\":\"t1\",\"deviceId\":\"d1\",\"version\":\"1.2\",\"explorationId\":\"ex9\","
                + "\"startDate\":" + startDate + ",\"schedule\":{\"interval\":60000,\"accuracy\":50,\"priority\":\"" + priority
                + "\",\"distance\":25,\"expiration\":3600000,\"maintenanceDelay\":300000}"
                + (explorers == null ? "" : ",\"explorers\":" + explorers) + ",\"statuses\":{\"gold\":3}}";
    }

    private static String explorer(String name, long returnTime) {
        return "{\"" + name + "\":{\"name\":\"" + name + "\",\"returnTime\":" + returnTime + "}}";
    }

    private void sendPayload(String json) {
        UnityBridge.sendPayload(json);
        deliver();
    }

    @Test
    public void payloadIsSavedAndReachesLcsAndTheReturnAlarm() {
        // returnTime is ten minutes ahead. The alarm is expected at Pochi's return plus 120000 ms,
        // not Tama's, which comes 5000 ms later.
        long returnTime = System.currentTimeMillis() + 600000;
        sendPayload(payload("High", "1700000000000", "{\"a\":{\"name\":\"Pochi\",\"returnTime\":" + returnTime
                + "},\"b\":{\"name\":\"Tama\",\"returnTime\":" + (returnTime + 5000) + "}}"));

        assertTrue(UnityBridge.isReady(false));
        // A fresh SettingsStore loaded from storage shows the payload was persisted, not just held
        // in memory.
        SettingsStore reloaded = new SettingsStore(app);
        reloaded.load();
        assertEquals("p1", reloaded.getPlayerId());
        assertEquals(60000, reloaded.getScheduleConfig().getInterval());
        // Priority names become numbers on the request: High gives 100, Mid 102 and Low 104.
        // startDate becomes the request's start time.
        assertEquals(100, lcs.request.getPriority());
        assertEquals(60000, lcs.request.getInterval());
        assertEquals(25f, lcs.request.getDistance(), 0);
        assertEquals(1700000000000L, lcs.request.getStartTime().getTime());
        assertEquals("ex9", ggs.apiClient.getParams().getExplorationId());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(returnTime + 120000, alarm.triggerAtTime);

        sendPayload(payload("Mid", "1700000000000", null));
        assertEquals(102, lcs.request.getPriority());
        sendPayload(payload("Low", "1700000000000", null));
        assertEquals(104, lcs.request.getPriority());
    }

    @Test
    public void noStartDateCancelsTheRequestAndClearsTheExploration() {
        sendPayload(payload("High", "1700000000000", null));
        // A null startDate cancels LCS's request and clears the exploration id on the API client's
        // params.
        sendPayload(payload("High", "null", null));

        assertNull(lcs.request);
        assertNull(ggs.apiClient.getParams().getExplorationId());
    }

    @Test
    public void malformedOrRejectedPayloadChangesNothing() {
        sendPayload(payload("High", "1700000000000", null));
        // Three bad payloads follow the good one: truncated JSON, a numeric playerId and an
        // unknown priority. The last also has a null startDate, which would cancel the request if
        // accepted, so a priority still at 100 shows it was rejected whole.
        sendPayload("{\"playerId\":");
        sendPayload(payload("High", "1700000000000", null).replace("\"p1\"", "7"));
        sendPayload(payload("Urgent", "null", null));

        assertEquals("p1", ggs.settings.getPlayerId());
        assertEquals(100, lcs.request.getPriority());
        SettingsStore reloaded = new SettingsStore(app);
        reloaded.load();
        assertEquals("p1", reloaded.getPlayerId());
    }

    @Test
    public void startReportsLocationsAndStopAndSyncWork() {
        // Start needs fine location permission; without it the session stays inactive, as the test
        // after the next shows.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sendPayload(payload("High", "1700000000000", null));
        UnityBridge.requestStart(true);
        deliver();
        assertTrue(UnityBridge.isActive());
        assertEquals("ex9", UnityBridge.getSessionId());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.0);
        here.setLongitude(139.0);
        here.setTime(1700000001000L);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix reaches GGS's location listener, and the bridge then reports it as
        // LocationJson text.
        shadowOf(lm).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocationJson.toJson(here), UnityBridge.getLocationJson());

        UnityBridge.requestStop();
        deliver();
        assertFalse(UnityBridge.isActive());
        assertNull(UnityBridge.getSessionId());

        Location last = new Location(LocationManager.GPS_PROVIDER);
        last.setLatitude(36.0);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        // Sync works after stop: it reads the GPS last known location and replaces the earlier fix
        // reported by getLocationJson.
        UnityBridge.requestSync();
        deliver();
        assertEquals(LocationJson.toJson(last), UnityBridge.getLocationJson());
    }

    @Test
    public void startWithoutLocationIsActiveButGetsNoLocations() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sendPayload(payload("High", "1700000000000", null));
        UnityBridge.requestStart(true);
        deliver();
        // A second start with false keeps the session active, but afterwards a new fix no longer
        // reaches AppState.lastLocation.
        UnityBridge.requestStart(false);
        deliver();
        assertTrue(UnityBridge.isActive());

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppState.lastLocation);
    }

    @Test
    public void startWithoutLocationPermissionIsNotActive() {
        sendPayload(payload("High", "1700000000000", null));
        UnityBridge.requestStart(true);
        deliver();
        assertFalse(UnityBridge.isActive());
    }

    @Test
    public void returnAlarmNotifiesReturnedExplorersOnly() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        sendPayload(payload("High", "1700000000000", explorer("Pochi", System.currentTimeMillis() + 60000)));
        // Sending the alarm's action by hand while Pochi is still a minute out must post nothing;
        // only explorers whose returnTime has passed are notified.
        app.sendBroadcast(new Intent("Ki6vC10").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // The new payload replaces the explorers with Tama, who returned a minute ago. Firing the
        // scheduled alarm must post exactly one notification, naming Tama.
        sendPayload(payload("High", "1700000000000", explorer("Tama", System.currentTimeMillis() - 60000)));
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Tamaが探索から帰還しました！", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Once GGS is destroyed, its receiver no longer hears the alarm.
        nm.cancelAll();
        ggs.onDestroy();
        app.sendBroadcast(new Intent("Ki6vC10").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void refreshResyncsFromTheStoredSettings() {
        sendPayload(payload("Low", "1700000000000", null));
        // The request is wiped by hand so that only the refresh can set it again; priority 104
        // shows it was rebuilt from the stored Low payload.
        lcs.request = null;
        UnityBridge.requestRefresh();
        deliver();
        assertEquals(104, lcs.request.getPriority());
    }

    @Test
    public void statusJsonGivesTheLastPayloadsStatuses() {
        // With no payload the status JSON is an empty object. After one, it holds the payload's
        // statuses, even with a null startDate.
        assertEquals("{}", UnityBridge.buildStatusJson());
        sendPayload(payload("High", "null", null));
        assertEquals("{\"gold\":3}", UnityBridge.buildStatusJson());
    }

    @Test
    public void bootStartsGgsWhichReleasesTheWakeLock() {
        // Boot starts GGS with a wake lock held. The lock must still be held while the intent is
        // queued and be released once GGS has handled it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // peek leaves the boot intent queued so that deliver still hands it to GGS.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals("W1REbQ28", started.getAction());

        deliver();
        assertNotNull(ggs);
        assertFalse(lock.isHeld());
    }
}
