/*
 * Turns Mixpanel GCM push messages into system notifications and leaves every other action to the
 * Mixpanel receiver. A RECEIVE intent with an mp_message extra goes to the main-app or mini-app
 * path, chosen by the is_mini_app resource. The main app saves the message to preferences when it
 * is in the foreground, and otherwise posts a notification that opens its launcher activity. The
 * mini app always posts a notification into CourseDashboardActivity, optionally with an install or
 * open-URL action, and downloads any image on a background thread before posting. All
 * notifications share one fixed id, so each new one replaces the last.
 */
package com.veltaren.android.receivers;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.R;
import com.veltaren.android.helper.L;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class GCMReceiver extends com.mixpanel.android.mpmetrics.GCMReceiver {

    String LOGTAG = "MPGCMReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only GCM message deliveries are handled here; every other action goes to the superclass.
        if("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
            handleNotificationIntent(context,intent);
        } else {
            super.onReceive(context,intent);
        }
    }

    private void handleNotificationIntent(Context context, Intent intent) {
        // Without extras there is no payload to show.
        if(intent == null || intent.getExtras() == null) {
            return;
        }

        final Resources res = context.getResources();
        boolean isMainApp = !res.getBoolean(R.bool.is_mini_app);

        String message = intent.getExtras().getString("mp_message");
        // Pushes without mp_message are dropped silently.
        if (message != null) {
            L.d("%s: MP GCM notification received: %s", LOGTAG, message);

            if(isMainApp) {
                handleMainAppNotification(context,intent);
            }
            else {
                handleMiniAppNotification(context, intent);
            }
        }
    }

    //Handles notification for the main app.
    private void handleMainAppNotification(Context context, Intent intent) {
        // Notifications are on by default; only an explicit false in the default preferences
        // suppresses them.
        boolean notificationEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_remote_push_notifications", true);
        if(!notificationEnabled) {
            //notifications not enabled, dont show them
            return;
        } else {
            String message = intent.getExtras().getString("mp_message");
            // check if the activity is in foreground
            if(isAppRunning(context)){
                //app running, store the message for it
                SharedPreferences userPrefs = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit =  userPrefs.edit();

                edit.putString("notification_message", message);
                edit.putString("open_index", intent.getExtras().getString("open_index", "-1"));
                // commit writes synchronously, so the values are stored before the receiver
                // returns.
                edit.commit();

            } else {
                //app not running send notification
                Intent launchIntent =  getAppIntent(context);
                // open_index is passed on to the launched activity, with "-1" when the push has
                // none.
                launchIntent.putExtra("open_index", intent.getExtras().getString("open_index", "-1"));

                String imageUrl = intent.getExtras().getString("img_url", null);
                CharSequence title = getNotificationTitle(context);
                int iconId = R.drawable.notification_icon;

                // Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                // replaces its extras, so the newest push's open_index wins.
                PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0,
                        launchIntent, PendingIntent.FLAG_UPDATE_CURRENT  );

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconId)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);
        
                if(imageUrl!=null) {
                    // With an image, posting happens later from the async task; the null intent
                    // and title mean no action button is added.
                    prepareAndFireBigImageNotificationCompat(context, builder, imageUrl, message, null, null, 0);
                }
                else {
                    fireNotification(context, builder.build());
                }
            }
        }
    }

    //Handles notification for the mini app.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleMiniAppNotification(Context context, Intent intent) {
        String message = intent.getExtras().getString("mp_message"); //required
        // The flag arrives as a string; anything other than "true" (in any case) parses to false.
        boolean redirectMainApp = Boolean.valueOf(intent.getExtras().getString("redirect_main_app", "false")); // defaults to false
        String redirectUrl = intent.getExtras().getString("redirect_url", null); //null default

        Intent returnIntent = new Intent(context, CourseDashboardActivity.class); //defaults to mini course
        // The "main" type, against "action" on the redirect intent, makes the two intents unequal
        // under filterEquals. Because of that, their PendingIntents don't overwrite each other
        // even though both use request code 0.
        returnIntent.setType("main");
        returnIntent.putExtra("is_notification",true);

        // The default tap target is the dashboard of the mini-app course whose id comes from
        // resources.
        CourseDashboardActivity.setArguments(returnIntent, context.getResources().getInteger(R.integer.mini_app_course_id), "mini-app");

        TaskStackBuilder returnStackBuilder = TaskStackBuilder.create(context);
        // Adds CourseDashboardActivity's parent activities under the target, so Back from the
        // notification moves up through the app.
        returnStackBuilder.addParentStack(CourseDashboardActivity.class);
        returnStackBuilder.addNextIntent(returnIntent);
        PendingIntent returnPendingIntent = returnStackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);



        String imageUrl = intent.getExtras().getString("img_url", null);
        CharSequence title = getNotificationTitle(context);
        int iconId = R.drawable.notification_icon;

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconId)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(returnPendingIntent);

        // A plain text notification is posted at once only when there is no image, no redirect
        // flag and no URL.
        if(imageUrl==null && redirectMainApp==false && redirectUrl==null) {
            fireNotification(context, nBuilder.build());
        } else {
            String titleAction = null;
            int actionIconId = 0;

            PendingIntent pendingIntent;
            // With an image but no redirect, the action intent falls back to the tap intent, and
            // titleAction stays null so no button is added.
            if(redirectMainApp==false && redirectUrl==null) {
                pendingIntent = returnPendingIntent; //fall back
            } else {
                Intent launchIntent = new Intent(context, CourseDashboardActivity.class);
                launchIntent.setType("action");
                launchIntent.putExtra("is_notification",true);

                // redirect_main_app wins over redirect_url: when both are set, only the install
                // flag and the download icon are used.
                if(redirectMainApp==true) {
                    launchIntent.putExtra("redirect_main_app", redirectMainApp);
                    actionIconId = android.R.drawable.stat_sys_download;
                }
                else if(redirectUrl!=null) {
                    launchIntent.putExtra("redirect_url", redirectUrl);
                }

                if(redirectMainApp==true)
                    titleAction = context.getString(R.string.install);
                else
                    titleAction = context.getString(R.string.gotoUrl);

                TaskStackBuilder actionStackBuilder = TaskStackBuilder.create(context);
                actionStackBuilder.addParentStack(CourseDashboardActivity.class);
                actionStackBuilder.addNextIntent(launchIntent);
                pendingIntent = actionStackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // imageUrl may be null here when only a redirect is set; the task then skips the
            // download and posts with just the action button.
            prepareAndFireBigImageNotificationCompat(context, nBuilder, imageUrl, message, pendingIntent, titleAction, actionIconId);

        }
    }

    /**
     * FLAG_AUTO_CANCEL is added so the notification disappears when tapped. The fixed id 7021983
     * makes each push replace the one shown, and RedirectURLReceiver cancels by the same id.
     */
    private void fireNotification(Context context, Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(7021983,notification);
    }

    private void prepareAndFireBigImageNotificationCompat(final Context context, final NotificationCompat.Builder builder,
                                                          final String imageUrl, final String message, final PendingIntent pendingIntentAction,
                                                          final String titleAction, final int iconIdAction) {
        // The image is fetched off the main thread, and the notification is posted on the main
        // thread afterwards; the broadcast is kept open until then.
        final PendingResult pendingResult = goAsync();
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                // Any failure to open or decode the image is logged and leaves bitmap null;
                // closeQuietly also accepts a null stream.
                if (imageUrl != null) {
                    InputStream input = null;
                    try {
                        URL url = new URL(imageUrl);
                        input = url.openConnection().getInputStream();
                        bitmap = BitmapFactory.decodeStream(input);

                    } catch (Throwable e) {
                        L.e(e);
                    } finally {
                        IOUtils.closeQuietly(input);
                    }
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {

                // Without a bitmap the builder keeps its plain text style.
                if (bitmap != null) {
                    builder.setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                            .setSummaryText(message))
                    ;
                }

                if(titleAction!=null && pendingIntentAction!=null) {
                    builder.addAction(iconIdAction,titleAction,pendingIntentAction);
                }

                fireNotification(context, builder.build()); //even without the bitmap
                // finish releases the broadcast held open by goAsync, so it must run after the
                // notification has been posted.
                pendingResult.finish();
            }
        }.execute();
    }

    private Intent getAppIntent(Context context) {
        // get top level launching activity
        PackageManager pm = context.getPackageManager();
        // Starts from the package's launcher intent and marks it as opened from a notification.
        Intent mIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        mIntent.putExtra("is_notification",true);

        mIntent.setAction(Intent.ACTION_MAIN);
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        return mIntent;
    }

    private CharSequence getNotificationTitle(Context context) {
        // use app name as notification title
        CharSequence mainTitle = "";
        // mainTitle starts empty, so a failed lookup yields a blank title rather than null.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai;
            ai = pm.getApplicationInfo(context.getPackageName(), 0);
            mainTitle = pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {}

        return mainTitle;
    }

    protected boolean isAppRunning(final Context context){

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Only the top task is checked, so "running" means the app is in the foreground. An empty
        // list means no task is on top.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (taskInfo.isEmpty()) {
            return false;
        }
        Log.d("current task :", "CURRENT Activity ::"
                + taskInfo.get(0).topActivity.getClass().getSimpleName());

        ComponentName componentInfo = taskInfo.get(0).topActivity;
        // The app counts as running when the top task's top activity belongs to this package,
        // compared without regard to case.
        return componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName());

    }

}
