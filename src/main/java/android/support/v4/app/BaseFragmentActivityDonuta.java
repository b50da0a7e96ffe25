/*
 * Public static final ints read by other classes; as compile-time constants they are copied into
 * the classes that use them, so changing one needs those classes rebuilt as well.
 */
package android.support.v4.app;

/**
 * Values read by Item's guards and zzg's wake-lock key.
 */
public class BaseFragmentActivityDonuta {
	/** Shift that lifts the process id above the 32-bit identity hash in zzg's key. */
	public static final int q = 32;
	/** Item.getValue guard values: each guard passes at exactly these. */
	public static final int k = 43;
	public static final int n = 63;
	public static final int N = 25;
	public static final int J = 13;
	public static final int U = 49;
	/** Above 336 and at most 2860, so every C guard in Item.getValue passes. */
	public static final int C = 1024;
}
