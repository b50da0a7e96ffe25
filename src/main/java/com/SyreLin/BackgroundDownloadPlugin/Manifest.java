package com.SyreLin.BackgroundDownloadPlugin;

/** Nested class for specifying meta data. */
public final class Manifest
{
	/**
	 * Permissions that this application request.
	 */
	public static final class permission {
		/**
		 * Permission name constant; its text must match the manifest declaration exactly.
		 */
		public static final String C2D_MESSAGE="com.valvirio.android_googleplay.gurumonj.permission.C2D_MESSAGE";
	}
}
