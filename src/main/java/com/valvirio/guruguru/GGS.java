/*
 * A started service that keeps a location job and the exploration state in step with stored
 * settings, and posts a notification when explorers return. onCreate loads SettingsStore, restores
 * ApiClient state, registers the alarm receiver, binds the LCS registry and calls syncAndNotify.
 * syncAndNotify copies settings into ApiClient, hands a JobRequest to the bound LCS and arms an
 * alarm two minutes after the earliest return time. UnityBridge drives the service through
 * startService intents, and onStartCommand dispatches on their action string. When the alarm
 * broadcast arrives, AlarmReceiver collects the explorers whose return time has passed and
 * notifyEntries posts them.
 */
package com.valvirio.guruguru;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.valvirio.nativecrypto.ServiceRegistry;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GGS extends Service {

    /**
     * Consecutive non-IO failures counted by shouldRetry; reset to 0 by a maintenance reason or
     * when the count reaches 5.
     */
    int failureCount = 0;

    /**
     * Wall-clock millis that shouldRetry sets to now plus the configured maintenance delay; it
     * stays 0 until then.
     */
    long retryAfter = 0;

    /**
     * Both this field and apiClient are assigned in onCreate, and every other method relies on
     * onCreate having run first.
     */
    SettingsStore settings;
    ApiClient apiClient;

    /**
     * Bound in onCreate and unbound in onDestroy; every caller casts getService() to LCS and
     * checks it for null before use.
     */
    final ServiceRegistry registry = new ServiceRegistry(LCS.class);

    // Priority codes handed to the request; Mid and anything else map to 102
    private int priorityToId(Priority priority){
        int priorityValue = 102;
        switch(priority)
        {
            case High:  priorityValue = 100;     break;
            case Mid:   priorityValue = 102;      break;
            case Low:   priorityValue = 104;      break;
        }
        return priorityValue;
    }

    private NotificationCompat.Builder buildNotification(ExplorerInfo info, int requestCode ) {

        // Returns null when the app's own application info cannot be found; notifyEntries then
        // stops posting.
        PackageManager pm = getPackageManager();
        try {
            pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        Context context = getApplicationContext();
        Resources resources = context.getResources();
        // Icons are looked up by resource name at run time, so renaming the "notification" or
        // "app_icon" drawable goes unnoticed at compile time.
        int id = resources.getIdentifier("notification", "drawable", context.getPackageName());
        Bitmap largeIcon = BitmapFactory.decodeResource( resources, resources.getIdentifier("app_icon", "drawable", context.getPackageName()));

        Intent intent = new Intent( this, UnityPlayerActivity.class );
        // With FLAG_UPDATE_CURRENT, a PendingIntent with the same request code is reused and
        // updated rather than duplicated; notifyEntries always passes 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat
                .Builder( getApplicationContext() );
        builder.setContentIntent( pendingIntent );
        builder.setSmallIcon( id );
        builder.setLargeIcon( largeIcon );
        builder.setContentTitle( "ぐるぐる" );
        builder.setContentText(info.getName() + "が探索から帰還しました！");
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel( true );
        builder.setDefaults( Notification.DEFAULT_SOUND );
        return builder;
    }

    /**
     * Re-applies the stored settings. With no start date, the LCS request is cancelled, the
     * exploration id is cleared and no alarm is set. Otherwise ApiClient gets the interval,
     * accuracy and credentials, the bound LCS gets a new JobRequest, and scheduleAlarm runs even
     * if LCS is not bound yet.
     */
    final void syncAndNotify(){

        LCS service = (LCS) registry.getService();

        Date startDate = settings.getStartDate();
        if( startDate == null ){
            if( service != null ){
                service.cancelRequest();
            }
            apiClient.getParams().setExplorationId( null );
        }
        else{
            ScheduleConfig config = settings.getScheduleConfig();
            apiClient.setInterval( config.getInterval() );
            apiClient.setAccuracy( config.getAccuracy() );
            ClientParams params = apiClient.getParams();
            params.setPlayerId( settings.getPlayerId() );
            params.setToken( settings.getToken() );
            params.setDeviceId( settings.getDeviceId() );
            params.setVersion( settings.getVersion() );
            params.setExplorationId( settings.getExplorationId() );
            if( service != null ) {

                JobRequest req = new JobRequest();
                req.setStartTime( startDate );
                req.setPriority( priorityToId( config.getPriority() ) );
                req.setDistance( config.getDistance() );
                req.setInterval( config.getInterval() );
                // These two values are fixed rather than taken from ScheduleConfig: a fastest
                // interval of 40000 ms (40 s) and a maximum wait of 600000 ms (10 min).
                req.setFastestInterval( 40000L );
                req.setMaxWaitTime( 600000L );
                req.setExpiration( config.getExpiration() );
                service.setRequest( req );
            }
            scheduleAlarm();
        }
        // Clearing before adding leaves exactly one ServiceCallback, so repeated calls to
        // syncAndNotify do not stack callbacks.
        if( service != null ) {
            service.listeners.clear();
            service.listeners.add( new ServiceCallback( this ) );
        }
    }

    /**
     * Posts one notification for each key in newState that oldState lacks, and a null oldState
     * makes every entry new. Example: new {a, b} with old {a} posts only b.
     */
    private void notifyEntries(@Nullable HashMap<String, ExplorerInfo> newState,
                               @Nullable HashMap<String, ExplorerInfo> oldState ){
        if(  newState == null ){
            return;
        }
        for( Map.Entry<String, ExplorerInfo> info : newState.entrySet() ) {
            if (oldState != null && oldState.containsKey(info.getKey())) {
                continue;
            }
            NotificationCompat.Builder builder = buildNotification( info.getValue(), 0 );
            // A null builder comes from the package lookup, which does not depend on the entry, so
            // the loop ends instead of trying the remaining entries.
            if( builder == null ){
                return;
            }
            builder.setWhen( System.currentTimeMillis() );
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from( getApplicationContext() );
            // Every post uses tag "guruguru" and id 0, so each notification replaces the one
            // posted before it.
            notificationManager.notify( "guruguru", 0, builder.build() );
        }
    }

    /**
     * IOException always yields true and leaves failureCount untouched. A MaintenanceException
     * with reason Maintenance resets the count, sets retryAfter and yields true. Any other
     * exception increments failureCount: failures 1 to 4 yield true, and the 5th yields false and
     * resets the count to 0.
     */
    private boolean shouldRetry( @NonNull Exception e ){
        boolean shouldRetry = e instanceof IOException;
        if( !shouldRetry
        ){
            if( e instanceof MaintenanceException)
            {
                // Only the Maintenance reason is handled here; any other reason falls through to
                // the failure count below.
                switch(((MaintenanceException) e).reason )
                {
                    case Maintenance:
                        failureCount = 0;
                        retryAfter = System.currentTimeMillis() + settings.getScheduleConfig().getMaintenanceDelay();
                        shouldRetry = true;
                        return shouldRetry;
                }
            }
            failureCount++;
            shouldRetry = failureCount < 5;
            if( ! shouldRetry ){
                failureCount = 0;
            }
        }
        return shouldRetry;
    }

    /**
     * Arms a one-shot RTC_WAKEUP alarm two minutes after the earliest explorer return time. It
     * does nothing when there are no explorers or when that time has already passed.
     */
    private void scheduleAlarm() {
        HashMap<String, ExplorerInfo> state = settings.getExplorers();
        if( state == null ){
            return;
        }

        // Long.MAX_VALUE seeds the minimum search. With an empty map it stays there, the addition
        // below wraps ts to a negative value, dt is negative and no alarm is set.
        Date earliest = new Date( Long.MAX_VALUE );
        for( ExplorerInfo info : settings.getExplorers().values() ){
            if( info.getReturnTime().getTime() < earliest.getTime() ){
                earliest = info.getReturnTime();
            }
        }

        // Fire two minutes after the earliest return time
        long ts = earliest.getTime() + (120 * 1000);
        // Example: an earliest return at 1,000,000 ms gives a ts of 1,120,000; if now is
        // 1,050,000, dt is 70,000 and the alarm is set for ts.
        long dt = ( ts - System.currentTimeMillis() );
        if( dt < 0 ){
            return;
        }

        Intent intent = new Intent();
        // setPackage keeps the broadcast inside this app, where onCreate registers alarmReceiver
        // for this same action.
        intent.setAction( "Ki6vC10" );
        intent.setPackage( getPackageName() );

        // FLAG_CANCEL_CURRENT with request code 1 replaces any earlier pending broadcast, so only
        // the most recently scheduled alarm stays armed.
        PendingIntent pending = PendingIntent.getBroadcast(
                getApplicationContext(),
                1,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.set( AlarmManager.RTC_WAKEUP, ts, pending );
    }

    /**
     * The return alarm: posts, through notifyEntries, the notification of each explorer whose
     * return time has passed.
     */
    static class AlarmReceiver extends BroadcastReceiver {
        private final GGS service;

        AlarmReceiver( GGS service ) {
            this.service = service;
        }

        @Override
        public void onReceive( Context context, Intent intent ) {
            HashMap<String, ExplorerInfo> returned = new HashMap<>();
            HashMap<String, ExplorerInfo> explorers = service.settings.getExplorers();
            if( explorers != null ){
                for( Map.Entry<String, ExplorerInfo> info : explorers.entrySet() ){
                    // A return time equal to now counts as returned.
                    if( info.getValue().getReturnTime().getTime() <= System.currentTimeMillis() ){
                        returned.put( info.getKey(), info.getValue() );
                    }
                }
            }
            // Passing null as the old state posts every returned explorer each time the alarm
            // fires, including explorers already posted by an earlier alarm.
            service.notifyEntries( returned, null );
        }
    }

    /**
     * Holds this service. It is registered in onCreate and unregistered in onDestroy, so the alarm
     * is handled only while the service exists.
     */
    private BroadcastReceiver alarmReceiver = new AlarmReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null leaves the service start-only; UnityBridge and GGAR reach it through
        // startService.
        return null;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Settings are loaded before ApiClient takes its saved state and before syncAndNotify
        // reads them.
        settings = SettingsStore.getInstance( this );
        settings.load();
        apiClient = new ApiClient(this);
        apiClient.setState(settings.getClientState());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction( "Ki6vC10" );
        registerReceiver( alarmReceiver, intentFilter );

        // The listener is added before bind, so it is in place for any callback that binding
        // triggers.
        registry.listeners.add( new StateListener(this) );
        registry.bind( this );
        apiClient.listeners.add(new ScheduleListener(this));
        // Runs last, after settings, apiClient and the registry are all set up.
        syncAndNotify();
    }

    @Override
    public void onDestroy(){
        unregisterReceiver( alarmReceiver );
        registry.unbind( this );
        super.onDestroy();
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId){
        // With START_STICKY the system may restart the service with a null intent; onCreate has
        // already re-synced, so nothing more is done here.
        if( intent == null ){
            return Service.START_STICKY;
        }
        if( intent.getAction() == null ){
            return Service.START_STICKY;
        }
        // Looked up once for all actions; the start, stop and sync actions return without effect
        // while LCS is not bound.
        LCS service = (LCS) registry.getService();

        if( intent.getAction().equals( "W1REbQ28" ) ) {
            // Releases the wake lock that GGAR.startWakefulService took. Starting the service is
            // the whole effect of this action: if the service was not running, onCreate has
            // already run syncAndNotify.
            GGAR.completeWakefulIntent(intent);
            return START_STICKY;
        }

        if( intent.getAction().equals( "IoR2ciNsQ" ) ){
            if( service == null ){
                return START_STICKY;
            }
            service.start( intent.getBooleanExtra( "location", true ) );
            return START_STICKY;
        }

        if( intent.getAction().equals( "IWpOv3xiU" ) ){
            if( service == null ){
                return START_STICKY;
            }
            service.stop();
            return START_STICKY;
        }

        if( intent.getAction().equals( "KFhRHbuZc" ) ){
            if( service == null ){
                return START_STICKY;
            }
            service.sync();
            return START_STICKY;
        }

        if( intent.getAction().equals( "gpVyN4mwu" ) ){
            // Sent by UnityBridge.requestRefresh: re-sync from the stored settings.
            syncAndNotify();
            return START_STICKY;
        }

        if( intent.getAction().equals( "d4mpNs2Ap" ) ){
            String payload = intent.getStringExtra("s");
            JSONObject jso = null;
            try {
                // A malformed payload leaves jso null, and the request is then dropped without
                // touching settings.
                jso = new JSONObject(payload);
            }
            catch (JSONException e){}
            if(jso == null)
            {
                return START_STICKY;
            }

            // Saving and re-syncing happen only when update returns true.
            if( this.settings.update( jso ) == false){
                return START_STICKY;
            }

            // Saving before syncAndNotify keeps the stored settings in line with what the service
            // now uses.
            settings.save();
            syncAndNotify();

            return START_STICKY;
        }

        return START_STICKY;
    }
}
