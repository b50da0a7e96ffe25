/*
 * Ignores what is dispatched: every dispatch, whatever it carries, runs GGS.syncAndNotify once.
 */
package com.valvirio.guruguru;

import com.valvirio.nativecrypto.Dispatcher;

/**
 * Hears the API client: each new schedule re-syncs GGS.
 */
class ScheduleListener extends Dispatcher {
    private final GGS service;

    ScheduleListener( GGS service ) {
        this.service = service;
    }

    @Override
    public void dispatch( Object value ) {
        service.syncAndNotify();
    }
}
