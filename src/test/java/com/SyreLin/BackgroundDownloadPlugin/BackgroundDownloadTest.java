/*
 * Tests BackgroundDownload end to end against a local HTTP server: each test queues a download
 * with startService, then runQueuedService builds the IntentService from the queued intent and
 * runs handleIntent on the test thread, so every assertion sees finished work. The path picks the
 * server's behavior: /missing answers 404, /stop calls stopService mid-response, /notify pauses
 * after 1024 bytes, a path ending in big.bin gets 3000 patterned bytes and anything else 1000 zero
 * bytes. Results are read from files in a fresh temporary folder, the UnitySendMessage log lines
 * and the static getters.
 */
package com.SyreLin.BackgroundDownloadPlugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundDownloadTest {
    /**
     * Filled with 0 to 255 repeating in serveFiles, so a chunk written at the wrong offset shows
     * up; SMALL stays 1000 zero bytes.
     */
    private static final byte[] BIG = new byte[3000];
    private static final byte[] SMALL = new byte[1000];

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;
    private String outputPath;
    private Activity activity;

    @Before
    public void serveFiles() throws Exception {
        // Refilled before every test with the same values, since the array is static.
        for (int i = 0; i < BIG.length; i++) {
            BIG[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith("big.bin") ? BIG : SMALL;
            if (path.startsWith("/missing")) {
                // A length of -1 sends no body at all.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                // Headers are already sent, so the client sees a normal 200 while the stop request
                // is in place.
                if (path.startsWith("/stop")) {
                    // Unity stops the download while the first file is on its way.
                    BackgroundDownload.stopService();
                }
                try (OutputStream out = exchange.getResponseBody()) {
                    if (path.startsWith("/notify")) {
                        // Unity turns notifications on once the last file has begun.
                        out.write(body, 0, 1024);
                        out.flush();
                        // Spins up to five seconds until a nonzero total shows the download has
                        // begun; the deadline keeps a stalled client from hanging the server
                        // thread.
                        for (long end = System.nanoTime() + 5_000_000_000L;
                                BackgroundDownload.getDownloadTotalBytes() == 0 && System.nanoTime() < end; ) {
                            Thread.onSpinWait();
                        }
                        BackgroundDownload.setNotification(true);
                        out.write(body, 1024, body.length - 1024);
                    } else {
                        out.write(body);
                    }
                }
            }
            // Also ends the 404 replies, which never opened a response stream.
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        outputPath = tmp.getRoot().getPath() + File.separator;
        // A fresh activity each test gives UnityPlayer a current activity and lets
        // shadowOf(activity) see the queued service intents.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // The notification flag is static, so it is reset here or it would carry into the next
        // test.
        BackgroundDownload.setNotification(false);
        server.stop(0);
    }

    /** Android creates the service from the queued intent and hands the intent to it. */
    private void runQueuedService() {
        // Runs the whole download on the test thread, so this returns only after the service is
        // done.
        Robolectric.buildIntentService(BackgroundDownloadService.class, shadowOf(activity).getNextStartedService())
                .create().handleIntent();
    }

    private List<ShadowLog.LogItem> unityMessages() {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG);
    }

    @Test
    public void downloadsEveryFileThenTellsUnityFinished() throws Exception {
        // The last argument is the expected total: 3000 + 1000 = 4000 bytes received against 8000
        // gives the asserted progress of 50; small.dat?v=2 is saved as small.dat without its
        // query.
        BackgroundDownload.startService(new String[]{base + "/dl/big.bin", base + "/dl/small.dat?v=2"}, outputPath, 8000);
        runQueuedService();

        assertArrayEquals(BIG, Files.readAllBytes(new File(outputPath + "big.bin").toPath()));
        assertArrayEquals(SMALL, Files.readAllBytes(new File(outputPath + "small.dat").toPath()));
        // Unity gets the Finished message only after both files are written.
        assertEquals("Download OnDownloadFinished Finished", unityMessages().get(0).msg);
        assertEquals(50, BackgroundDownload.getProgress());
        // Counts the bytes actually received, 3000 + 1000, not the 8000 passed in.
        assertEquals(4000, BackgroundDownload.getDownloadTotalBytes());
        assertEquals("small.dat", BackgroundDownload.getProgressFilename());
        assertEquals(2, BackgroundDownload.getProgressFileCount());
    }

    @Test
    public void statusOtherThan200TellsUnityError() {
        // big.bin downloads first, then the 404 on the second URL ends the run with Error.
        BackgroundDownload.startService(new String[]{base + "/dl/big.bin", base + "/missing/small.dat"}, outputPath, 4000);
        runQueuedService();

        assertEquals("Download OnDownloadFinished Error", unityMessages().get(0).msg);
    }

    @Test
    public void stopEndsAfterTheCurrentReadWithoutCallback() {
        BackgroundDownload.startService(new String[]{base + "/stop/big.bin", base + "/dl/small.dat"}, outputPath, 4000);
        runQueuedService();

        // Only one 1024-byte read reached the file before the stop took effect, and the second URL
        // was never fetched.
        assertEquals(1024, new File(outputPath + "big.bin").length());
        assertFalse(new File(outputPath + "small.dat").exists());
        // A stopped download sends Unity no OnDownloadFinished message at all.
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void notificationShowsProgressUnderTheAppNameUntilTurnedOff() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turned on before starting, so a notification exists from the first file.
        BackgroundDownload.setNotification(true);
        BackgroundDownload.startService(new String[]{base + "/dl/big.bin"}, outputPath, 3000);
        runQueuedService();

        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        // The title is the app's label and the icon the application's icon.
        assertEquals("ぐるぐる", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(activity.getApplicationInfo().icon, shown.icon);
        assertEquals("ダウンロード完了", shown.extras.getString(Notification.EXTRA_TEXT));

        BackgroundDownload.setNotification(false);
        // Turning notifications off also cancels the one already shown.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // This time notifications start off and the server turns them on mid-transfer; the
        // finished text still appears, so a late setNotification(true) applies to the download
        // already running.
        BackgroundDownload.startService(new String[]{base + "/notify/big.bin"}, outputPath, 3000);
        runQueuedService();
        shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("ダウンロード完了", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
