/*
 * Checks the key zzg.zza builds for a wake lock: a decimal long with the pid in its upper 32 bits
 * and the lock's identity hash in its lower 32, followed by the tag. An empty or null tag gives
 * the number alone.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class zzgTest {
  @Test
  public void keyIsProcessAndHashThenTag() {
    ShadowProcess.setPid(4321);
    PowerManager pm = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
    PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test");

    String key = zzg.zza(lock, "sync");
    long number = Long.parseLong(key.substring(0, key.length() - 4));
    assertEquals("sync", key.substring(key.length() - 4));
    // With pid 4321, shifting the number right by 32 must give back 4321.
    assertEquals(4321, number >> 32);
    assertEquals(System.identityHashCode(lock), (int) number);

    assertEquals(String.valueOf(number), zzg.zza(lock, ""));
    assertEquals(String.valueOf(number), zzg.zza(lock, null));
  }
}
