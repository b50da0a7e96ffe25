/*
 * Wraps bindService for a service that returns a LocalBinder, keeping the bound instance for
 * getService and telling the listeners each time it comes or goes.
 */
package com.valvirio.nativecrypto;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a local service and dispatches it to the listeners once connected, and null when it is
 * disconnected or unbound.
 */
public class ServiceRegistry {
	/** What a local service returns from onBind, so that the registry can reach it. */
	public static class LocalBinder extends android.os.Binder {
		final Service service;

		public LocalBinder(Service service) {
			this.service = service;
		}
	}

	public final List<Dispatcher> listeners = new ArrayList<>();
	private final Class<? extends Service> serviceClass;
	private Service service;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The cast requires the bound service's onBind to return a LocalBinder, as LCS does.
			service = ((LocalBinder) binder).service;
			dispatch(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
			dispatch(null);
		}
	};

	public ServiceRegistry(Class<? extends Service> serviceClass) {
		this.serviceClass = serviceClass;
	}

	public void bind(Context context) {
		// BIND_AUTO_CREATE creates the service if it is not running; the connection callback
		// arrives later, not during this call.
		context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
	}

	public void unbind(Context context) {
		context.unbindService(connection);
		// Dispatches null itself because onServiceDisconnected is not called after an explicit
		// unbindService, so listeners would otherwise keep a stale service.
		service = null;
		dispatch(null);
	}

	public Service getService() {
		return service;
	}

	private void dispatch(Object value) {
		// A snapshot of the list, so a listener that adds or removes listeners does not disturb
		// this pass.
		Dispatcher.combine(listeners.toArray(new Dispatcher[0])).dispatch(value);
	}
}
