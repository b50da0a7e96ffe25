/*
 * A checked exception carrying a Reason whose only value is Maintenance; reason stays null until
 * assigned.
 */
package com.valvirio.guruguru;

/**
 * An API error that GGS retries after the maintenance delay.
 */
public class MaintenanceException extends Exception {
    enum Reason {
        Maintenance,
    }

    Reason reason;
}
