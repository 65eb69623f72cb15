/*
 * Stand-in for the Mixpanel push receiver (com.mixpanel.android.mpmetrics.GCMReceiver). Nothing is
 * registered anywhere: it reports the broadcasts it gets through android.util.Log.
 */
package com.mixpanel.android.mpmetrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class GCMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MixpanelGCMReceiver", "received " + intent.getAction() + " " + intent.getExtras());
    }
}
