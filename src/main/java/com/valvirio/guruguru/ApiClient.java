/*
 * Holds values that GGS writes: client parameters, the location interval and accuracy, a state
 * string, and a list of Dispatchers; the constructor ignores its context.
 */
package com.valvirio.guruguru;

import android.content.Context;

import com.valvirio.nativecrypto.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what GGS pushes for the game's API. The transport (SignedRequestTask) is out of the
 * build, so it sends nothing and nothing dispatches to its listeners.
 */
public class ApiClient {
    final List<Dispatcher> listeners = new ArrayList<>();
    /**
     * Final and created once, so getParams always returns the same object, which callers fill in
     * place through its setters.
     */
    private final ClientParams params = new ClientParams();
    private long interval;
    private float accuracy;
    private String state;

    public ApiClient( Context context ) {
    }

    public ClientParams getParams() { return params; }
    public void setInterval( long interval ) { this.interval = interval; }
    public void setAccuracy( float accuracy ) { this.accuracy = accuracy; }
    public void setState( String state ) { this.state = state; }
}
