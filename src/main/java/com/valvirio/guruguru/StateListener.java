/*
 * AppState.ready is set before syncAndNotify runs, so that sync already sees the app as ready; a
 * null value only clears the flag.
 */
package com.valvirio.guruguru;

import com.valvirio.nativecrypto.Dispatcher;

/**
 * Hears GGS's ServiceRegistry: once LCS is bound the app is ready and GGS syncs, so that the
 * request reaches LCS; null (unbound) clears ready.
 */
class StateListener extends Dispatcher {
    private final GGS service;

    StateListener( GGS service ) {
        this.service = service;
    }

    @Override
    public void dispatch( Object value ) {
        AppState.ready = value != null;
        if( value != null ){
            service.syncAndNotify();
        }
    }
}
