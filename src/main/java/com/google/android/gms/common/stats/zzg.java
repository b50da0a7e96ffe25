package com.google.android.gms.common.stats;

import android.os.PowerManager;
import android.os.Process;
import android.support.v4.app.BaseFragmentActivityDonuta;
import android.text.TextUtils;

public class zzg {

  // Key made of the shifted process id combined with the lock's identity hash, followed by the tag
  public static String zza(PowerManager.WakeLock lock, String logTag)
  {
    StringBuilder key = new StringBuilder()
        .append(String.valueOf((long) Process.myPid() << BaseFragmentActivityDonuta.q
            | System.identityHashCode(lock)));
    if (TextUtils.isEmpty(logTag)) {
      logTag = "";
    }
    // A null or empty tag adds nothing, so the key is then just the number.
    return key.append(logTag).toString();
  }
  
}
