/*
 * Exposes static entry points that Unity calls to run a sequential multi-file download in a
 * background service and to poll its state. Every call forwards to static members of
 * BackgroundDownloadService, so both classes work on that class's process-wide fields.
 */
package com.SyreLin.BackgroundDownloadPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class BackgroundDownload
{
        /**
         * ダウンロードリクエスト発火
         */
        public static void startService( String[] DownloadURL, String outputPath, long allBytes )
        {
                Activity activity = UnityPlayer.currentActivity;
                Context context = activity.getApplicationContext();
                
                // Must run before the intent is sent: it stores the URL list and sets the continue
                // flag that onHandleIntent checks first, otherwise the service would exit without
                // downloading.
                BackgroundDownloadService.StartDownload(DownloadURL, outputPath, allBytes);
                Intent intent = new Intent(context, BackgroundDownloadService.class);
                activity.startService(intent);
        }

        public static void stopService()
        {
                // Only clears the flag; the worker stops at its next check and sends no Unity
                // callback.
                BackgroundDownloadService.StopDownload();
        }

        /*
         * 詳細情報
         */
        public static long getDownloadTotalBytes()
        {
                return BackgroundDownloadService.getDownloadTotalBytes();
        }

        public static int getProgress()
        {
                return BackgroundDownloadService.getProgress();
        }

        public static String getProgressFilename()
        {
                return BackgroundDownloadService.getProgressFilename();
        }

        public static int getProgressFileCount()
        {
            return BackgroundDownloadService.getProgressFileCount();
        }

        public static void setNotification(boolean sw)
        {
                BackgroundDownloadService.setNotification(sw);
        }
}
