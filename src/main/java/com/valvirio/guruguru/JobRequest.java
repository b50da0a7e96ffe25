/*
 * Plain mutable bean; LCS reads priority through providerOf, and interval and distance as the
 * minimum time and distance for requestLocationUpdates.
 */
package com.valvirio.guruguru;

import java.util.Date;

/**
 * The location request that GGS hands to LCS. Priority 100 is high accuracy, 102 balanced and
 * 104 low power.
 */
public class JobRequest {
    private Date startTime;
    /**
     * Defaults to 0, which providerOf maps to the network provider because only 100 and 104 are
     * singled out.
     */
    private int priority;
    private float distance;
    private long interval;
    private long fastestInterval;
    private long maxWaitTime;
    private long expiration;

    public Date getStartTime() { return startTime; }
    public void setStartTime( Date startTime ) { this.startTime = startTime; }
    public int getPriority() { return priority; }
    public void setPriority( int priority ) { this.priority = priority; }
    public float getDistance() { return distance; }
    public void setDistance( float distance ) { this.distance = distance; }
    public long getInterval() { return interval; }
    public void setInterval( long interval ) { this.interval = interval; }
    /**
     * Has setters but no getters, so LCS never reads the fastest interval, maximum wait or
     * expiration.
     */
    public void setFastestInterval( long fastestInterval ) { this.fastestInterval = fastestInterval; }
    public void setMaxWaitTime( long maxWaitTime ) { this.maxWaitTime = maxWaitTime; }
    public void setExpiration( long expiration ) { this.expiration = expiration; }
}
