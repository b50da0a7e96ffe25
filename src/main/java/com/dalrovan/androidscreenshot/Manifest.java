/*
 * Holds a single permission-name string constant, grouped under a nested class named permission.
 */
package com.dalrovan.androidscreenshot;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.valvirio.android_googleplay.gurumonj.permission.C2D_MESSAGE";
    }
}
