/*
 * Keeps the array it is given without copying, so callers pass a fresh one each time, as LCS and
 * ServiceRegistry do with toArray; one dispatcher throwing stops the rest.
 */
package com.valvirio.nativecrypto;

/**
 * Made by Dispatcher.combine: dispatches each value to every dispatcher it was given, in order.
 */
class CompositeDispatcher extends Dispatcher {
	private final Dispatcher[] dispatchers;

	CompositeDispatcher(Dispatcher[] dispatchers) {
		this.dispatchers = dispatchers;
	}

	@Override
	public void dispatch(Object value) {
		for (Dispatcher dispatcher : dispatchers) {
			dispatcher.dispatch(value);
		}
	}
}
