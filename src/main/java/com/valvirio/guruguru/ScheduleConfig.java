/*
 * Immutable: every field is final and set once by the package-private constructor, so only this
 * package builds one, as SettingsStore.update does after checking each JSON type.
 */
package com.valvirio.guruguru;

/**
 * The "schedule" of a payload: how LCS asks for locations, and the maintenance retry delay.
 */
public class ScheduleConfig {
    private final long interval;
    /**
     * Accuracy and distance are floats and the times longs, converted from any JSON Number, so a
     * distance of 10.7 keeps its fraction but an interval of 1.5 becomes 1.
     */
    private final float accuracy;
    private final Priority priority;
    private final float distance;
    private final long expiration;
    private final long maintenanceDelay;

    ScheduleConfig(long interval, float accuracy, Priority priority, float distance, long expiration, long maintenanceDelay) {
        this.interval = interval;
        this.accuracy = accuracy;
        this.priority = priority;
        this.distance = distance;
        this.expiration = expiration;
        this.maintenanceDelay = maintenanceDelay;
    }

    public long getInterval() { return interval; }
    public float getAccuracy() { return accuracy; }
    public Priority getPriority() { return priority; }
    public float getDistance() { return distance; }
    public long getExpiration() { return expiration; }
    public long getMaintenanceDelay() { return maintenanceDelay; }
}
