package com.valvirio.nativecrypto;

/**
 * Subclasses decide what dispatch does; combine groups several behind one instance.
 */
public abstract class Dispatcher {
	/** Dispatch a value on this dispatcher. */
	public abstract void dispatch(Object value);
	/** Creates a dispatcher over the given dispatchers. */
	@SafeVarargs
	public static Dispatcher combine(Dispatcher ...dispatchers) {
		return new CompositeDispatcher(dispatchers);
	}
}
