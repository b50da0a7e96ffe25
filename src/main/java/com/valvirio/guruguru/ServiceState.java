/*
 * Enumerates four service states, from NotAvailable through Running.
 */
package com.valvirio.guruguru;

enum ServiceState {
    NotAvailable,

    Preparing,

    Standby,

    Running,
}
