/*
 * Downloads a list of URLs one after another on the IntentService worker thread, writes each to
 * outputPath plus a name taken from the URL, and reports the outcome to Unity by UnitySendMessage
 * with "Finished" or "Error". Callers first store the job in static fields through StartDownload
 * and then start the service, while Unity polls the static getters as the worker updates the
 * volatile counters. StopDownload clears a shared flag that the worker checks before each file and
 * after each chunk. An optional progress notification is built lazily by setNotify and switched on
 * or off by setNotification.
 */
package com.SyreLin.BackgroundDownloadPlugin;

import android.app.Activity;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BackgroundDownloadService extends IntentService
{
        /**
         * UnitySendMessage target: GameObject name, method name, and the two state strings passed
         * as its argument.
         */
        private static final String      UNITY_CALLBACK_GAMEOBJECT = "Download";
        private static final String      UNITY_CALLBACK_METHOD = "OnDownloadFinished";
        private static final String      UNITY_CALLBACK_STATE_FINISHED = "Finished";
        private static final String      UNITY_CALLBACK_STATE_ERROR = "Error";
        private static final String      DEBUG_LOG_TAG  = "BGDownload";
        /**
         * One fixed id, so each notify replaces the same notification and cancel removes it.
         */
        private static final int         NOTIFY_ID = 7381;
        /**
         * Bytes read per chunk, which also sets how often the stop flag is polled during a file.
         */
        private static final int         PROC_BYTES = 1024;

        /**
         * Written by the worker thread and read by Unity's getters, hence volatile; readByte holds
         * the last chunk length and procFile the count of files that answered HTTP 200.
         */
        private static volatile int      readByte = 0, procFile;
        /**
         * contentLength and totalByte describe the current file and are reset for each one.
         */
        private static volatile long     contentLength = 0, totalByte = 0;
        private static volatile boolean  shouldContinue = false;

        private static String[] URLLists;
        private static String outputPath;
        private static NotificationCompat.Builder mBuilder;
        private static NotificationManager mNotifyManager;
        private static Bitmap largeIcon;
        private static ApplicationInfo appInfo;
        private static PackageManager packageManager;
        private static int appIconResId;
        /**
         * Last percentage posted to the notification; -1 forces the next setNotify to post.
         */
        private static int lastprogress;
        private static volatile String fileName;

    /**
     * Switched by setNotification and read by the worker for each progress and final update.
     */
    private static boolean EnableNotify = false;

    /**
     * allTotalBytes is the caller's expected size of the whole job; currentTotalBytes sums the
     * bytes written across all files and is reset only by StartDownload, not between files.
     */
    private static volatile long allTotalBytes, currentTotalBytes;

        /* Unity側からStartService()受けてUnityから渡された引数はStatic変数に保存される */
        /* Static変数はプロセス単位で保存される */
        public static void StartDownload(String[] strURL, String strOutputPath, long nAllTotalBytes )
        {
                // Replaces any earlier job; the array reference is kept, not copied.
                URLLists = strURL;
                outputPath = strOutputPath;
                // Arms the next onHandleIntent; nothing here starts the service.
                shouldContinue     = true;
                readByte = 0;
                totalByte = 0;
                contentLength = 0;
                fileName = "";
                allTotalBytes = nAllTotalBytes;
                currentTotalBytes = 0;
        };
        public static void StopDownload()
        {
                // Only a request: the worker returns at its next check and sends no Unity
                // callback.
                shouldContinue = false;
        };
        public static long getDownloadTotalBytes() {
                // Bytes written so far across every file of the current job.
                return currentTotalBytes;
        }

        public BackgroundDownloadService()
        {
                // The system creates the service through this no-argument constructor; the name
                // labels the worker thread.
                super("BackgroundDownloadService");
        }
        public BackgroundDownloadService( String name )
        {
                super(name);
        }

        //ファイル名抜き出し
        private String getFileNameFromURL(URL url)
        {
                // getFile returns path plus query, so "/a/b.zip?v=1" gives the last segment
                // "b.zip?v=1".
                String[] paths = url.getFile().split("/");   //urlからfile名取り出す
                String fname = paths[paths.length -1];
                // The "?" cut wins: "b.zip?v=1" becomes "b.zip". Only without "?" is "=" used, so
                // "/dl/id=5" gives "id".
                if( fname.indexOf("?") > -1 )
                {
                        fname = fname.substring( 0, fname.indexOf("?") );
                }
                else if( fname.indexOf("=") > -1 )
                {
                        fname = fname.substring( 0, fname.indexOf("=") );
                }
                return fname;
        }

        public static int getProgress( )
        {
                // Whole percent of the expected bytes: 250 of 1000 gives 250000 / 10000 = 25. It
                // is 0 until a positive total is given and is not capped at 100 if more bytes
                // arrive than expected.
                return (int)((allTotalBytes > 0) ? ((currentTotalBytes * 1000) / (allTotalBytes * 10)) : 0);
        }

        public static int getProgressFileCount( )
        {
                // Read by Unity while the worker increments it; 1 while the first file downloads,
                // and not reset when the job ends.
                return procFile;
        }

        public static String getProgressFilename()
        {
                return fileName;
        }

        public static void setNotification( boolean sw )
        {
                // Acts only on a change, so repeated calls with the same value keep lastprogress
                // and the cached icon.
                if( EnableNotify != sw )
                {
                        //有効無効の切り替わりで挙動を変える
                        EnableNotify = sw;
                        // Forces the next setNotify to post even if the percentage is unchanged.
                        lastprogress = -1;
                        if( !EnableNotify )
                        {
                                // Turning off removes the shown notification and drops the
                                // builder, so turning on again makes setNotify build a fresh one.
                                if( mNotifyManager != null )
                                {
                                        mNotifyManager.cancel(NOTIFY_ID);
                                        mNotifyManager = null;
                                        mBuilder = null;
                                }
                        }
                        else
                        {
                                //アイコン情報を保存しておく
                                Activity activity = UnityPlayer.currentActivity;
                                // Icon data is read here on the calling thread from the current
                                // Unity activity and cached in statics for the builder in
                                // setNotify.
                                Context context = activity.getApplicationContext();
                                packageManager = context.getPackageManager();
                                try {
                                        appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                                        appIconResId = appInfo.icon;
                                        largeIcon = BitmapFactory.decodeResource(context.getResources(), appIconResId);
                                } catch (PackageManager.NameNotFoundException e) {
                                        // On failure the icon fields keep their earlier values;
                                        // the download itself goes on.
                                        Log.d( DEBUG_LOG_TAG, "apinfo not found" );
                                }
                        }
                }
        }
        private void setNotify( int progress, int fcnt, int length, String name )
        {
                // Called by the worker with the whole percent of files started, e.g. file 2 of 4
                // gives 2000 / 40 = 50.
                if( EnableNotify )
                {
                        // First use after enabling: builds the notification once and keeps it in
                        // statics for later updates.
                        if( mNotifyManager == null )
                        {
                                //通知領域に表示
                                mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                //Notification作成
                                mBuilder = new NotificationCompat.Builder(this)
                                                .setAutoCancel(true)
                                                .setTicker("ダウンロード中")
                                                .setContentText("ダウンロード中")
                                                .setContentTitle(getString(R.string.app_name))
                                                .setLargeIcon(largeIcon)
                                                // 小さいアイコンのセット
                                                .setSmallIcon(appIconResId);

                                //通知をタップするとアプリ起動する
                                Activity activity = UnityPlayer.currentActivity;
                                Context context = activity.getApplicationContext();
                                Intent startAppIntent = new Intent(context, activity.getClass());
                                // Tapping the notification opens the Unity activity's class.
                                PendingIntent pendingIntent = PendingIntent.getActivity(context,0,startAppIntent,0);
                                mBuilder.setContentIntent(pendingIntent);
                                lastprogress = -1;
                        }
                        // Posts only when the percentage changes, so unchanged values make no
                        // notify call.
                        if( lastprogress != progress )
                        {
                                mBuilder.setProgress(100, progress, false);
                                mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
                                lastprogress = progress;
                        }
                }
                else
                {
                        // Notifications turned off during a download: removes any notification
                        // already shown.
                        if( mNotifyManager != null )
                        {
                                mNotifyManager.cancel(NOTIFY_ID);
                                mNotifyManager = null;
                                mBuilder = null;
                        }
                }
        }

        @Override
        protected void onHandleIntent(Intent intent) {
                URL url;
                InputStream inputStream;
                FileOutputStream outputStream;
                DataInputStream dataInputStream;
                DataOutputStream dataOutputStream;
                // One buffer reused for every file of the job.
                byte[] buffer = new byte[PROC_BYTES];

                // Runs only when StartDownload has armed the job; an intent arriving after a
                // finish or stop ends with no callback.
                if( shouldContinue )
                {
                        try {
                                // Reset per job; counts each file that answered 200.
                                procFile = 0;
                                for( String DLURL : URLLists )
                                {
                                        // Stop requested between files: quit before opening the
                                        // next connection, with no Unity callback.
                                        if( !shouldContinue )
                                        {
                                                stopSelf();
                                                return;
                                        }

                                        url = new URL( DLURL );
                                        // Set before connecting so getProgressFilename shows the
                                        // file in progress; the same name becomes the output file
                                        // name.
                                        fileName = getFileNameFromURL(url);
                                        URLConnection connection = url.openConnection();
                                        HttpURLConnection httpConnection = (HttpURLConnection)connection;
                                        httpConnection.setAllowUserInteraction(false);
                                        httpConnection.setInstanceFollowRedirects(true);
                                        httpConnection.setRequestMethod("GET");
                                        // Any status but 200 fails the whole job: the else branch
                                        // throws and the catch reports Error, while files already
                                        // saved stay on disk.
                                        if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                        {
                                                readByte = 0;
                                                totalByte = 0;
                                                // getContentLength returns -1 when the server sends
                                                // no length.
                                                contentLength = connection.getContentLength();
                                                procFile++;
                                                inputStream = connection.getInputStream();
                                                // Plain concatenation, so outputPath must end with a
                                                // separator to place the file inside that directory;
                                                // an existing file of that name is overwritten.
                                                String strOutputFile = outputPath + fileName;
                                                outputStream = new FileOutputStream(strOutputFile);
                                                dataInputStream = new DataInputStream(inputStream);
                                                dataOutputStream = new DataOutputStream(new BufferedOutputStream(outputStream));
                                                // The notification advances once per file, when the
                                                // file starts, not per chunk.
                                                setNotify(procFile * 1000 / (URLLists.length * 10), procFile, URLLists.length, fileName);
                                                try {
                                                        // read returns -1 at end of stream, and a chunk may
                                                        // be shorter than the buffer, so only readByte bytes
                                                        // are written.
                                                        while (-1 != ( readByte = dataInputStream.read(buffer) ))
                                                        {
                                                                dataOutputStream.write(buffer, 0, readByte);
                                                                totalByte += readByte;
                                                                // Feeds getProgress and getDownloadTotalBytes while
                                                                // the loop runs.
                                                                currentTotalBytes += readByte;
                                                                // Checked after every chunk. The partly written file
                                                                // stays on disk; finally closes the streams.
                                                                if( !shouldContinue )
                                                                {
                                                                        stopSelf();
                                                                        return;
                                                                }
                                                        }
                                                } finally {
                                                        // Closing the output stream flushes the
                                                        // BufferedOutputStream; this runs on normal end, on
                                                        // the stop return and on exceptions alike.
                                                        dataInputStream.close();
                                                        dataOutputStream.close();
                                                        httpConnection.disconnect();
                                                }
                                        }
                                        else
                                        {
                                                httpConnection.disconnect();
                                                throw new IOException();
                                        }
                                }

                                // Reached only after every URL answered 200 and was read to the
                                // end.
                                if( EnableNotify )
                                {
                                        // Notifications turned on after the last file began leave
                                        // no builder, so one is built here first.
                                        if( mBuilder == null )
                                        {
                                                setNotify(procFile * 1000 / (URLLists.length * 10), procFile, URLLists.length, fileName);
                                        }
                                        mBuilder.setProgress(100, 100, false);
                                        mBuilder.setContentText("ダウンロード完了");
                                        mBuilder.setTicker("ダウンロード完了");
                                        mBuilder.setOngoing(false);
                                        mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
                                }
                                // Clears the flag so a later intent does nothing until
                                // StartDownload is called again.
                                shouldContinue = false;
                                // Unity is told of success after the notification update.
                                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT, UNITY_CALLBACK_METHOD, UNITY_CALLBACK_STATE_FINISHED);
                        } catch( IOException e ) {
                                // Covers bad URLs (MalformedURLException is an IOException),
                                // network and file errors, and the non-200 throw above.
                                Log.d( DEBUG_LOG_TAG, "IOException" );
                                // Same lazy build as in the finished branch; the progress bar
                                // keeps its last value.
                                if( EnableNotify )
                                {
                                        if( mBuilder == null )
                                        {
                                                setNotify(procFile * 1000 / (URLLists.length * 10), procFile, URLLists.length, fileName);
                                        }
                                        mBuilder.setContentText("ダウンロードエラー");
                                        mBuilder.setTicker("ダウンロードエラー");
                                        mBuilder.setOngoing(false);
                                        mNotifyManager.notify(NOTIFY_ID, mBuilder.build());
                                }
                                shouldContinue = false;
                                // Error is sent to Unity once for the whole job, with no report of
                                // which file failed.
                                UnityPlayer.UnitySendMessage(UNITY_CALLBACK_GAMEOBJECT, UNITY_CALLBACK_METHOD, UNITY_CALLBACK_STATE_ERROR);
                        }
                        // Ends the service after finish or error; IntentService also stops itself
                        // once its queue is empty.
                        stopSelf();
                }
        };
}
