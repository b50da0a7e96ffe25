/*
 * Holds the app's custom permission name as a constant.
 */
package com.valvirio.guruguruandroid.guruguruandroid.lib;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.valvirio.android_googleplay.gurumonj.permission.C2D_MESSAGE";
  }
}
