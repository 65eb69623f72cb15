/*
 * Robolectric tests of the settings screen opened from the main drawer, and of what the app does
 * around it: preference toggles and their effect on the download manager, the legal and support
 * links, restoring purchases, logout, push messages, link redirects and the rating prompt. Each
 * test starts from a reset local server and a logged-in user. The helpers open settings, tap a
 * preference by its key, read the posted notification and read the data URL of the next started
 * activity. push() fakes the running task list so the receiver sees the app in front, in the
 * background or with no task. It then sends a push broadcast and returns the intent the
 * notification would open, or null.
 */
package com.veltaren.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.veltaren.android.AppDriver;
import com.veltaren.android.LogoutActivity;
import com.veltaren.android.R;
import com.veltaren.android.SettingsActivity;
import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.event.RestorePurchaseEvent;
import com.veltaren.android.activity.MainActivity;
import com.veltaren.android.job.JobTestSupport;
import com.veltaren.android.receivers.RedirectURLReceiver;
import com.veltaren.android.service.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Throwable {
        JobTestSupport.server().reset();
        new JobTestSupport().login();
    }

    /**
     * Drawer position 3 is the settings entry; the activity it starts is taken as the settings
     * screen.
     */
    static SettingsActivity openSettings(Activity main) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        return (SettingsActivity) AppDriver.next(main);
    }

    static void tap(SettingsActivity settings, String key) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // Every list item is a Preference, and each one whose key matches is clicked. A key that
        // appears twice would therefore toggle twice.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    private Notification notification() {
        // Null when nothing is posted under this id, which is how the tests see that no
        // notification was made.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7021983);
    }

    private static String url(Activity activity) {
        // Pops the next started activity from the shadow's queue, so each started intent can be
        // read only once.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** appOnTop null: no task is listed. */
    private Intent push(String message, String openIndex, Boolean appOnTop) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // The top task is the app itself when appOnTop is true. Otherwise it is a launcher
        // component, which reads as the app being in the background.
        top.topActivity = new ComponentName(Boolean.TRUE.equals(appOnTop) ? app.getPackageName() : "com.example.launcher", "Home");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(
                appOnTop == null ? Collections.emptyList() : Collections.singletonList(top));
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.veltaren.android");
        // Without a message the mp_message extra is left out entirely, rather than being set to
        // null.
        if (message != null) push.putExtra("mp_message", message);
        app.sendBroadcast(push.putExtra("open_index", openIndex));
        // Gives the receiver 300 ms to run its work and post any notification.
        AppDriver.settle(300);
        // Returns the intent saved in the notification's content PendingIntent, which is what
        // tapping the notification would start.
        return notification() == null ? null : shadowOf(notification().contentIntent).getSavedIntent();
    }

    @Test
    public void settingsFromTheDrawerStoreWhatTheAppReadsAndOpenTheLinks() {
        Activity main = AppDriver.launch();
        SettingsActivity settings = openSettings(main);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Each of these keys must start as true: one tap has to store false, while the default
        // passed to getBoolean is true.
        for (String key : new String[] {"lecture_playback_auto_start", "lecture_playback_continue_from",
                "lecture_playback_auto_next_lecture", "hide_finished_courses", "enable_download_progress_notification",
                "enable_remote_push_notifications"}) {
            tap(settings, key);
            assertFalse(key, prefs.getBoolean(key, true));
        }
        // The download-progress toggle reaches the DownloadManager flag, not only the stored
        // preference.
        assertFalse(UdemyApplication.get(DownloadManager.class).isDownloadNotificationEnabled);
        // Remote push was just turned off, so even a background push with a message posts nothing.
        assertNull("push off drops it", push("Sale", "2", false));

        settings.findViewById(R.id.settings_terms_of_service).performClick();
        assertEquals("https://www.veltaren.com/static/terms/", url(settings));
        settings.findViewById(R.id.settings_privacy_policy).performClick();
        assertEquals("https://www.veltaren.com/static/privacy/", url(settings));
        settings.findViewById(R.id.settings_support).performClick();
        String sso = app.getSharedPreferences("UserInfo", 0)
                .getString("com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_uservoice_sso", null);
        // The support link must end with the SSO token saved in the UserInfo preferences, and that
        // token has the "sso-" prefix.
        assertTrue(sso.startsWith("sso-") && url(settings).endsWith("?sso=" + sso));

        settings.findViewById(R.id.settings_restore_purchase).performClick();
        // Restoring first shows a progress dialog. The result dialog replaces it once the job
        // answers.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        AppDriver.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(app.getString(R.string.no_courses_to_restore),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void restoreEndingAfterTheScreenWasLeftAndShownAgainShowsItsResult() {
        SettingsActivity settings = openSettings(AppDriver.launch());
        settings.findViewById(R.id.settings_restore_purchase).performClick();
        // Stopping and starting the screen between the tap and the answer checks that the result
        // still reaches the dialog.
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(settings);
        ShadowInstrumentation.getInstrumentation().callActivityOnStart(settings);
        EventBus.getDefault().post(new RestorePurchaseEvent(0)); // the job's answer, arriving once the screen is back
        AppDriver.settle(300);
        // An event size of 0 means nothing was restored, so the no-courses message is expected.
        assertEquals(app.getString(R.string.no_courses_to_restore),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void logOutNeedsConfirmationAndHomeLeavesTheUserSignedIn() {
        Activity main = AppDriver.launch();
        SettingsActivity settings = openSettings(main);
        // The home (up) item closes settings without logging out.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Feeding settings' result back to main starts nothing, so the user stays signed in.
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertNull(shadowOf(main).getNextStartedActivity());

        settings = openSettings(main);
        settings.findViewById(R.id.settings_logout).performClick();
        // The negative button cancels the logout, and settings stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(0);
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.settings_logout).performClick();
        // The positive button confirms the logout. Settings finishes, and its result makes main
        // start LogoutActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(0);
        assertTrue(settings.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(LogoutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobileDataDownloadsOffStopsTheRunningDownloadOnlyOnMobileData() {
        SettingsActivity settings = openSettings(AppDriver.launch());
        DownloadManager downloads = UdemyApplication.get(DownloadManager.class);
        // The first tap turns mobile-data downloads on, which must not stop anything.
        tap(settings, "download_on_wwan");
        assertFalse(downloads.stopCurrentDownloadOperation);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("download_on_wwan", false));
        tap(settings, "download_on_wwan");
        // Turning it off while the active network is mobile data stops the running download.
        assertTrue("on mobile data", downloads.stopCurrentDownloadOperation);

        // Clears the flag so the Wi-Fi check below sees only a new stop.
        downloads.stopCurrentDownloadOperation = false;
        // Switches to a connected Wi-Fi network. The connectivity broadcast lets the app update
        // its view of the network before the check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.settle(200);
        assertTrue(UdemyApplication.getInstance().haveNetworkConnection() && UdemyApplication.getInstance().isConnectedThroughWifi());
        // Two taps turn the setting on and then off again, this time on Wi-Fi, where turning it
        // off must not stop the download.
        tap(settings, "download_on_wwan");
        tap(settings, "download_on_wwan");
        assertFalse("on Wi-Fi", downloads.stopCurrentDownloadOperation);
    }

    @Test
    public void pushInTheBackgroundPostsANotificationThatOpensTheNamedTab() {
        assertNull("no message, no notification", push(null, "2", false));
        // With no task listed, the app counts as not in front, so a notification is still posted.
        assertNotNull("no task listed", push("New design courses", "2", null));
        Intent tap = push("New design courses", "2", false);
        assertEquals("New design courses", shadowOf(notification()).getContentText());

        // Starting the splash with the saved intent plays the notification tap. The 2500 ms settle
        // lets the splash hand over to main.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        AppDriver.settle(2500);
        Activity main = AppDriver.next(splash);
        // open_index "2" must end with the discover pager on item 1.
        AppDriver.until(() -> main.findViewById(R.id.discoverViewPager) != null
                && ((ViewPager) main.findViewById(R.id.discoverViewPager)).getCurrentItem() == 1);
        // The background path opens the tab without any message dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pushInTheForegroundShowsItsMessageOnResumeAndOpensTheNamedTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.settle(1000);
        // With the app in front, no notification is posted.
        assertNull(push("Two new courses", "2", true));
        // The message is shown only on resume, so a pause and resume triggers it.
        controller.pause().resume();
        AppDriver.until(() -> controller.get().findViewById(R.id.discoverViewPager) != null);
        assertEquals("Two new courses", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppDriver.until(() -> ((ViewPager) controller.get().findViewById(R.id.discoverViewPager)).getCurrentItem() == 1);
    }

    @Test
    public void redirectReceiverOpensTheSplashOnTheLinkAndClearsTheNotification() {
        // Posts a notification first, so the redirect can be seen to clear it.
        push("Read this", "-1", false);
        app.sendBroadcast(new Intent(app, RedirectURLReceiver.class).putExtra("redirect_url", "http://127.0.0.1/offer"));
        AppDriver.settle(200);
        assertNull(notification());
        // The started activity carries the redirect link as its data.
        assertEquals("http://127.0.0.1/offer", url(AppDriver.next(null)));
    }

    @Test
    public void ratingPromptShowsOnceTheMinimumsAreMet() {
        // Three launches within the first days show no prompt.
        for (int launch = 1; launch <= 3; launch++) {
            AppDriver.launch();
            assertNull("launch " + launch + " within the first days", ShadowAlertDialog.getLatestAlertDialog());
        }
        SharedPreferences rate = app.getSharedPreferences("rate_me_maybe", 0);
        // Back-dates the first launch by 2 × 24 × 3600 × 1000 = 172,800,000 ms (2 days) and sets
        // the launch count to 1. The next launch is then the "two launches" case with no prompt,
        // and the one after that shows the prompt.
        rate.edit().putLong("first_launch", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).putInt("launches", 1).commit();
        AppDriver.launch();
        assertNull("two launches", ShadowAlertDialog.getLatestAlertDialog());
        AppDriver.launch();
        assertEquals(app.getString(R.string.rate_dialog_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
