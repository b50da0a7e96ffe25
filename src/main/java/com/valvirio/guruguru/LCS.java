/*
 * GGS drives this service through its binder: setRequest stores the JobRequest, start checks the
 * fine-location permission and then the request before registering for updates, and stop or
 * cancelRequest unregisters. Every outcome reaches the listeners either as a ServiceState
 * (NotAvailable, Standby, Running) or as a Location. The running flag records whether updates are
 * wanted, so a later setRequest re-registers at once with the new provider and interval.
 */
package com.valvirio.guruguru;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.valvirio.nativecrypto.Dispatcher;
import com.valvirio.nativecrypto.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that asks the LocationManager for updates per the JobRequest that GGS sets, and
 * dispatches its ServiceState and each Location to the listeners.
 */
public class LCS extends Service {

    final List<Dispatcher> listeners = new ArrayList<>();

    JobRequest request;
    private boolean running = false;
    private LocationManager locationManager;

    /**
     * One instance for the service's life, so every removeUpdates unregisters exactly the listener
     * that requestUpdates registered.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged( Location location ) { dispatch( location ); }
        @Override
        public void onStatusChanged( String provider, int status, Bundle extras ) {}
        @Override
        public void onProviderEnabled( String provider ) {}
        @Override
        public void onProviderDisabled( String provider ) {}
    };

    // Priority codes 100, 102 and 104 choose GPS, network and passive; anything else is network
    private static String providerOf( JobRequest req ){
        // A null request, as when sync runs before any setRequest, falls back to GPS.
        if( req == null || req.getPriority() == 100 ){
            return LocationManager.GPS_PROVIDER;
        }
        return req.getPriority() == 104 ? LocationManager.PASSIVE_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        locationManager = (LocationManager) getSystemService( LOCATION_SERVICE );
    }

    @Override
    public IBinder onBind( Intent intent ) {
        return new ServiceRegistry.LocalBinder( this );
    }

    @Override
    public void onDestroy(){
        // Unregisters so the LocationManager stops calling into a destroyed service.
        locationManager.removeUpdates( locationListener );
        super.onDestroy();
    }

    /**
     * While running the new request takes effect at once; otherwise it waits for the next start.
     */
    public void setRequest( JobRequest req ){
        request = req;
        if( running ){
            requestUpdates();
        }
    }

    public void cancelRequest(){
        // Cleared first, so a later start reports Standby until a new request is set.
        request = null;
        stop();
    }

    public void start( boolean location ){
        // Permission is checked before the request, so without it the reply is NotAvailable even
        // when a request is set.
        if( !hasPermission() ){
            dispatch( ServiceState.NotAvailable );
            return;
        }
        if( request == null ){
            dispatch( ServiceState.Standby );
            return;
        }
        // Without location the exploration runs, but no location updates are asked for.
        running = location;
        if( location ){
            requestUpdates();
        }
        else{
            // Removes any earlier registration, so a start without location after one with
            // location leaves no updates flowing.
            locationManager.removeUpdates( locationListener );
        }
        dispatch( ServiceState.Running );
    }

    public void stop(){
        running = false;
        locationManager.removeUpdates( locationListener );
        dispatch( ServiceState.Standby );
    }

    public void sync(){
        if( !hasPermission() ){
            return;
        }
        // Reads the last fix of the provider the current request picks, e.g. priority 104 reads
        // the passive provider; with no fix nothing is dispatched.
        Location last = locationManager.getLastKnownLocation( providerOf( request ) );
        if( last != null ){
            dispatch( last );
        }
    }

    private boolean hasPermission(){
        return checkCallingOrSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestUpdates(){
        // Removing first keeps a single registration that always reflects only the current
        // request's provider, interval and distance.
        locationManager.removeUpdates( locationListener );
        locationManager.requestLocationUpdates( providerOf( request ), request.getInterval(), request.getDistance(), locationListener );
    }

    private void dispatch( Object value ){
        // The list is copied into an array first, so a dispatcher that changes the listener list
        // does not disturb this pass.
        Dispatcher.combine( listeners.toArray( new Dispatcher[0] ) ).dispatch( value );
    }
}
