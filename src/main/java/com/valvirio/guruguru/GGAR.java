/*
 * Broadcast receiver that starts GGS with the wakeful action string and holds a wake lock until
 * GGS.onStartCommand calls completeWakefulIntent for it.
 */
package com.valvirio.guruguru;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GGAR extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, GGS.class);
        service.setAction("W1REbQ28");
        startWakefulService(context, service);
    }
}
