/*
 * Turns LCS dispatches into the shared AppState fields; values of any other type are ignored.
 */
package com.valvirio.guruguru;

import android.location.Location;

import com.valvirio.nativecrypto.Dispatcher;

/**
 * Hears LCS: a Location becomes the last location, a ServiceState sets whether the exploration
 * is active and its session id.
 */
class ServiceCallback extends Dispatcher {
    private final GGS service;

    ServiceCallback( GGS service ) {
        this.service = service;
    }

    @Override
    public void dispatch( Object value ) {
        if( value instanceof Location ){
            AppState.lastLocation = (Location) value;
        }
        else if( value instanceof ServiceState ){
            AppState.active = value == ServiceState.Running;
            // The id is read when Running arrives, so it is whatever GGS last put in the client
            // params; any other state clears it to null.
            AppState.sessionId = AppState.active ? service.apiClient.getParams().getExplorationId() : null;
        }
    }
}
