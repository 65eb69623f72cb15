/*
 * Reacts to any broadcast it receives, without checking the intent, by asking the DownloadManager
 * to consider resuming downloads and then posting a ConnectivityUpdatedEvent on the application's
 * EventBus for its subscribers.
 */
package com.veltaren.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.service.DownloadManager;

import de.greenrobot.event.EventBus;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UdemyApplication.get(DownloadManager.class).considerResumingDownloads();
        UdemyApplication.get(EventBus.class).post(new ConnectivityUpdatedEvent());
    }
}
