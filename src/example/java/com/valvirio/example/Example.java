/*
 * Drives each plug-in in turn on one Robolectric activity: a permission request, a background
 * download from a local HTTP server, an alarm-fired local notification while the app counts as
 * backgrounded, the GGS and LCS exploration flow with a simulated GPS fix, a deep link, and an RSA
 * key wrap round trip. Android's part is played by hand: runQueuedServices builds and starts every
 * queued service, the main looper is idled so posted work runs, and the next alarm's PendingIntent
 * is sent directly. print flushes any new UnitySendMessage log lines before each result, so
 * messages appear beside the call that caused them.
 */
package com.valvirio.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import androidkeystore.AndroidKeyStoreProvider;

import com.SyreLin.BackgroundDownloadPlugin.BackgroundDownload;
import com.SyreLin.BackgroundDownloadPlugin.BackgroundDownloadService;
import com.SyreLin.UnityNotificationPlugin.UnityLocalNotification;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.valvirio.guruguru.DeepLinkActivity;
import com.valvirio.guruguru.GGS;
import com.valvirio.guruguru.LCS;
import com.valvirio.guruguru.UnityBridge;
import com.valvirio.nativecrypto.Codec;
import com.valvirio.nativecrypto.RsaKeyWrapper;
import com.zaldarix.gurumonj.GuruguruPermission;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Security;
import java.util.Collections;
import java.util.List;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The start: plays the part of Unity, the host, under Robolectric. It starts UnityPlayerActivity,
 * calls one entry of each plug-in as Unity's C# side would, and prints what comes back and every
 * UnitySendMessage. Not a test: run it with mvn test-compile exec:exec@start.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Index of the first UnitySendMessage log line not yet printed; it only grows, so each message
     * is printed exactly once across all print calls.
     */
    private int printed = 0;

    public static void main(String[] args) {
        // Runs the @Test method through JUnit with the Robolectric runner, which the Android
        // classes need even though the program is started from a plain main.
        Result result = JUnitCore.runClasses(Example.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 1 on any failure makes the build step that runs this fail too.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private void print(String what, Object value) {
        List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        for (; printed < messages.size(); printed++) {
            System.out.println("  UnitySendMessage: " + messages.get(printed).msg);
        }
        System.out.println(what + " -> " + value);
    }

    /**
     * Kept across calls so every GGS intent reaches the same service instance, as repeated
     * startService calls reach one running service on a device.
     */
    private GGS ggs;

    /** Android's part: hands each intent that the plug-ins queued to a service made from it. */
    private void runQueuedServices(Application app) {
        // Drains the queue until empty, so a service that starts another service during its own
        // work is handled in the same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String service = intent.getComponent().getClassName();
            if (service.equals(BackgroundDownloadService.class.getName())) {
                Robolectric.buildIntentService(BackgroundDownloadService.class, intent).create().handleIntent();
            } else if (service.equals(GGS.class.getName())) {
                if (ggs == null) {
                    // Created only for the first GGS intent; later intents skip create and go
                    // straight to onStartCommand.
                    ggs = Robolectric.buildService(GGS.class, intent).create().get();
                }
                // Flags 0 and start id 1 on every call.
                ggs.onStartCommand(intent, 0, 1);
            }
            // Idling the main looper after each service lets work it posted, such as binding
            // callbacks, run before the next intent is taken.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Application app = activity.getApplication();
        // Prints true when UnityPlayer has recorded this activity as its current one.
        System.out.println("UnityPlayerActivity started: " + (UnityPlayer.currentActivity == activity));

        // Granted before the request, so Robolectric reports both permissions as already held when
        // the plug-in checks them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        GuruguruPermission.startRequestPermission(activity, 1);
        print("GuruguruPermission.startRequestPermission(camera)", "sent");

        // Port 0 lets the system choose a free port, read back into base; the handler answers with
        // the request path, so each downloaded file shows where it came from.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("contents of " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The trailing slash matters because file names are appended directly to this path.
        String outputPath = Files.createTempDirectory("download") + "/";
        BackgroundDownload.setNotification(true);
        // The last argument is the expected total: each body is "contents of " (12 bytes) plus a
        // 16-byte path such as "/assets/a.bundle", so 28 + 28 = 56, and progress is received over
        // expected times 100, as BackgroundDownloadTest shows with 4000 of 8000 giving 50.
        BackgroundDownload.startService(new String[]{base + "/assets/a.bundle", base + "/assets/b.bundle?v=3"}, outputPath, 56);
        runQueuedServices(app);
        // Safe to stop here because handleIntent ran the whole download on this thread before
        // returning.
        server.stop(0);
        print("BackgroundDownload.getProgress()", BackgroundDownload.getProgress());
        print("BackgroundDownload.getDownloadTotalBytes()", BackgroundDownload.getDownloadTotalBytes());
        print("BackgroundDownload.getProgressFilename()", BackgroundDownload.getProgressFilename());
        print("BackgroundDownload.getProgressFileCount()", BackgroundDownload.getProgressFileCount());
        // The name has lost its query string while the content shows the path without it:
        // "contents of /assets/b.bundle".
        print("file b.bundle", new String(Files.readAllBytes(new java.io.File(outputPath + "b.bundle").toPath()), StandardCharsets.UTF_8));
        BackgroundDownload.setNotification(false);

        // Lists this process with background importance only, so Util.isForground, which needs
        // foreground importance, returns false while the alarm fires.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        UnityLocalNotification.setReserve("1", System.currentTimeMillis() + 60000, "ぐるぐる", "Come back!", "Come back!");
        // Sends the next alarm's PendingIntent at once instead of advancing the clock a minute;
        // the idle that follows delivers it.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            print("UnityLocalNotification alarm fired, shown", n.extras.getString(Notification.EXTRA_TEXT));
        }

        LCS lcs = Robolectric.buildService(LCS.class).create().get();
        // Robolectric hands this binder to any bindService for LCS, so the ServiceRegistry inside
        // GGS receives the LCS instance created here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LCS.class), lcs.onBind(null));
        // Carries every key SettingsStore.update requires, a current startDate and explorationId
        // ex1, which ServiceCallback copies into the session id once LCS reports Running.
        UnityBridge.sendPayload("{\"playerId\":\"p1\",\"token\":\"t1\",\"deviceId\":\"d1\",\"version\":\"1.0\","
                + "\"explorationId\":\"ex1\",\"startDate\":" + System.currentTimeMillis() + ",\"schedule\":{\"interval\":60000,"
                + "\"accuracy\":50,\"priority\":\"High\",\"distance\":10,\"expiration\":3600000,\"maintenanceDelay\":60000},"
                + "\"statuses\":{\"stamina\":5}}");
        // Only queues a service intent; runQueuedServices then starts GGS from it.
        UnityBridge.requestStart(true);
        runQueuedServices(app);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6812);
        here.setLongitude(139.7671);
        // Delivers the fix to listeners registered for the GPS provider, then the idle lets it
        // reach LCS and on to AppState.lastLocation.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        print("UnityBridge.isReady()", UnityBridge.isReady(true));
        print("UnityBridge.isActive()", UnityBridge.isActive());
        print("UnityBridge.getSessionId()", UnityBridge.getSessionId());
        print("UnityBridge.getLocationJson()", UnityBridge.getLocationJson());
        print("UnityBridge.buildStatusJson()", UnityBridge.buildStatusJson());

        // Setting up the activity with a VIEW intent hands it the link, which takePendingLink then
        // returns.
        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("gurumonj://invite?code=42"))).setup();
        print("UnityBridge.takePendingLink()", UnityBridge.takePendingLink());

        // Registers the keystore provider with the JCA so RsaKeyWrapper can find it by name.
        Security.addProvider(new AndroidKeyStoreProvider());
        KeyGenerator aes = KeyGenerator.getInstance("AES");
        aes.init(128);
        SecretKey key = aes.generateKey();
        // Wrap and unwrap use separate wrapper instances with the same alias, so the round trip
        // relies on the key pair stored under "example" rather than on any state kept in one
        // object.
        byte[] wrapped = new RsaKeyWrapper(app, "example").wrapKey(key);
        print("RsaKeyWrapper unwraps the wrapped AES key equal",
                java.util.Arrays.equals(key.getEncoded(), new RsaKeyWrapper(app, "example").unwrapKey(wrapped).getEncoded()));
        // Passes a null key with data that was never encrypted and prints what comes back.
        print("Codec.decryptBytes(plain data)", new String(new Codec().decryptBytes("plain".getBytes(StandardCharsets.UTF_8), null), StandardCharsets.UTF_8));
    }
}
