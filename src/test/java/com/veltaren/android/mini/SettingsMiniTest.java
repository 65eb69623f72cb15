/*
 * Robolectric tests of the single-course app's settings, banner, store links and push
 * notifications, each starting from a reset test server and a logged-in user. push turns key/value
 * pairs into a messaging broadcast, sends it to the application and returns the notification
 * posted under one fixed id, while last reads the final intent kept by a PendingIntent so a test
 * can build the dashboard it would open. The tests cover settings hiding restore and its logout
 * leading to LogoutActivity, the banner appearing from the second launch only, both store buttons,
 * and each kind of push.
 */
package com.veltaren.android.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.veltaren.android.AppDriver;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.LogoutActivity;
import com.veltaren.android.MiniAppSettingsActivity;
import com.veltaren.android.R;
import com.veltaren.android.job.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsMiniTest {
    private static final String MAIN_APP_PAGE = "market://details?id=com.veltaren.android";
    /**
     * The application receives the push broadcasts and owns the notification service that push
     * reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Throwable {
        JobTestSupport.server().reset();
        new JobTestSupport().login();
    }

    private static String nextUrl(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start
        // in order; it expects an activity to have been started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static Intent last(android.app.PendingIntent pending) {
        Intent[] intents = shadowOf(pending).getSavedIntents();
        // Only the last saved intent is checked; an empty array would throw here.
        return intents[intents.length - 1];
    }

    private Notification push(String... extras) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.veltaren.android");
        // Extras come as key, value pairs: push("a", "b", "c") reaches i = 2 and fails reading
        // extras[3].
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(push);
        AppDriver.settle(1500);
        // Every push is expected under this single notification id, so each call reads the one
        // just posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7021983);
    }

    @Test
    public void settingsFromTheDashboardMenuWithoutRestore() {
        Activity dashboard = AppDriver.launch();
        assertTrue(dashboard instanceof CourseDashboardActivity);
        Menu menu = new PopupMenu(dashboard, dashboard.getWindow().getDecorView()).getMenu();
        dashboard.onCreateOptionsMenu(menu);
        dashboard.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        Activity settings = AppDriver.next(dashboard);
        assertEquals(MiniAppSettingsActivity.class, settings.getClass());
        assertEquals(View.GONE, settings.findViewById(R.id.settings_restore_purchase).getVisibility());

        settings.findViewById(R.id.settings_logout).performClick();
        // Logout asks for confirmation, and the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.settle(0);
        // Robolectric does not route one activity's result to another on its own, so the settings'
        // result intent is delivered to the dashboard by hand.
        shadowOf(dashboard).receiveResult(new Intent(dashboard, MiniAppSettingsActivity.class), Activity.RESULT_OK,
                shadowOf(settings).getResultIntent());
        assertEquals(LogoutActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsFromTheSecondOpenAndItsTapOrCloseDismissesIt() {
        Activity dashboard = AppDriver.launch();
        AppDriver.settle(1500);
        // The first launch must not show the banner; each launch in the loop below is a later one.
        assertEquals("first open: no banner", View.GONE, dashboard.findViewById(R.id.courseDashboardFullscreenBannerLayout).getVisibility());

        // Each pass launches a new dashboard, then taps either the banner image or its close
        // button.
        for (int id : new int[] {R.id.courseDashboardFullscreenBannerImageView, R.id.courseDashboardFullscreenBannerCloseImageView}) {
            final Activity next;
            // The server answers once the new dashboard has started and listens for the banner it asks for.
            synchronized (JobTestSupport.server()) {
                next = AppDriver.launch();
            }
            AppDriver.until(() -> next.findViewById(R.id.courseDashboardFullscreenBannerLayout).getVisibility() == View.VISIBLE);
            AppDriver.settle(1000);
            next.findViewById(id).performClick();
            assertEquals(View.GONE, next.findViewById(R.id.courseDashboardFullscreenBannerLayout).getVisibility());
            // Tapping the image must open the store page, while closing must start nothing.
            Intent opened = shadowOf(next).getNextStartedActivity();
            if (id == R.id.courseDashboardFullscreenBannerImageView) {
                assertEquals(MAIN_APP_PAGE, opened.getDataString());
            } else {
                assertNull(opened);
            }
        }
    }

    @Test
    public void getTheMainAppAndTheAboutTabOpenTheMainAppsStorePage() {
        Activity dashboard = AppDriver.launch();
        dashboard.findViewById(R.id.courseDashboardMiniAppButton).performClick();
        assertEquals(MAIN_APP_PAGE, nextUrl(dashboard));
        // nextUrl consumed the first start, so this check sees only the About button's intent.
        dashboard.findViewById(R.id.aboutUdemyMainAppButton).performClick();
        assertEquals(MAIN_APP_PAGE, nextUrl(dashboard));
    }

    @Test
    public void pushOpensTheCourseAndItsActionOpensTheStorePageOrTheLink() {
        Notification plain = push("mp_message", "Lecture 3 is new");
        // A plain message's content intent must open the dashboard for course 101 and start
        // nothing further.
        assertEquals(101, last(plain.contentIntent).getLongExtra("courseId", 0));
        Activity dashboard = Robolectric.buildActivity(CourseDashboardActivity.class, last(plain.contentIntent)).setup().get();
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        Notification link = push("mp_message", "Read more", "redirect_url", "http://127.0.0.1/news");
        // redirect_url adds an action labelled gotoUrl whose intent makes the dashboard open that
        // link.
        assertEquals(app.getString(R.string.gotoUrl), link.actions[0].title);
        dashboard = Robolectric.buildActivity(CourseDashboardActivity.class, last(link.actions[0].actionIntent)).setup().get();
        assertEquals("http://127.0.0.1/news", nextUrl(dashboard));

        // redirect_main_app outranks the also-given redirect_url, so the action reads install and
        // opens the store page. The image address swaps "/api-1.1" in the base URL for
        // "/media/banner.png", so the test server serves the picture the notification must carry.
        Notification install = push("mp_message", "Get the full app", "redirect_main_app", "true", "redirect_url", "http://127.0.0.1/x",
                "img_url", JobTestSupport.server().getBaseUrl().replace("/api-1.1", "/media/banner.png"));
        assertEquals(app.getString(R.string.install), install.actions[0].title);
        assertNotNull(install.extras.get(Notification.EXTRA_PICTURE));
        dashboard = Robolectric.buildActivity(CourseDashboardActivity.class, last(install.actions[0].actionIntent)).setup().get();
        assertEquals(MAIN_APP_PAGE, nextUrl(dashboard));
    }
}
