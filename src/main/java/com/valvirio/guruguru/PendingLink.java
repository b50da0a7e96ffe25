/*
 * Single static slot holding a deep-link URI until UnityBridge takes it.
 */
package com.valvirio.guruguru;

public class PendingLink {
    public static String pendingLink = null;
}
