/*
 * Handles a tap on a redirect: it starts SplashActivity in a new task with the redirect_url extra,
 * or with a fixed site address when that extra is missing, and then cancels the push notification
 * posted under the shared id.
 */
package com.veltaren.android.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltaren.android.SplashActivity;

/**
 * Opens the SplashActivity with the url from the 'redirect_url' extra and cancels the notification.
 */
public class RedirectURLReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String redirectUrl = intent.getExtras().getString("redirect_url", "http://www.learning-site.example/");

        Intent splashIntent = new Intent(context, SplashActivity.class);
        splashIntent.putExtra("redirect_url",redirectUrl);
        // A receiver's context is not an activity, so NEW_TASK is required to start one from here.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(splashIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the same id GCMReceiver posts with, so the tapped notification is removed.
        notificationManager.cancel(7021983);
    }
}
