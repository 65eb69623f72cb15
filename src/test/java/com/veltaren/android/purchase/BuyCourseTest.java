/*
 * Checks in-app purchase of course 102 under Robolectric. The first test reaches the landing page
 * from discover: with the billing service's paid flag off, the buy button only shows a message.
 * With the flag on, the store request is answered with its own saved intent, after which 102 is
 * among My courses and its dashboard opens. The second test checks what stops a purchase before or
 * at the store: no network, a store screen closed without its result, a course not buyable in-app
 * and a user not allowed to buy. Each test signs in against a reset server, and the static paid
 * flag is cleared afterwards.
 */
package com.veltaren.android.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.veltaren.android.AppDriver;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.CourseLandingActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.job.JobTestSupport;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {

    @Before
    public void signIn() throws Throwable {
        // Resets the server first so that each test signs in against its seeded state.
        JobTestSupport.server().reset();
        UdemyApplication.get(LoginNetworkService.class).login(JobTestSupport.EMAIL, JobTestSupport.PASSWORD);
    }

    @After
    public void unpaid() {
        // The paid flag is static, so it is cleared here to keep it from carrying into the next
        // test.
        IInAppBillingService.setPaid(false);
    }

    @Test
    public void buyFromDiscoverLandingPage() throws Exception {
        Activity main = AppDriver.launch();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Drawer item 2 opens the screen whose grid tapCourse searches for.
        drawer.performItemClick(null, 2, 2);
        // tapCourse returns false until the grid shows course 102 and the click is handled, so
        // until() keeps retrying.
        AppDriver.until(() -> tapCourse(main.getWindow().getDecorView(), 102));
        Activity landing = AppDriver.next(main);
        AppDriver.settle(1000);
        View buy = landing.findViewById(R.id.courseLandingEnrollContainerView);
        assertTrue(AppDriver.texts(landing).containsAll(Arrays.asList("Buy this course", "$9.99")));

        assertEquals("This course is not available for purchase on this device.", tap(buy));
        assertFalse(myCourseIds().contains(102L));

        IInAppBillingService.setPaid(true);
        buy.performClick();
        AppDriver.settle(500);
        // Feeds the intent saved in the last store request back as RESULT_OK, as if the store
        // returned it unchanged.
        ShadowActivity.IntentSenderRequest store = shadowOf(landing).getLastIntentSenderRequest();
        Intent paid = shadowOf(((RoboIntentSender) store.intentSender).getPendingIntent()).getSavedIntent();
        shadowOf(landing).callOnActivityResult(store.requestCode, Activity.RESULT_OK, paid);
        AppDriver.until(landing::isFinishing);
        assertTrue(myCourseIds().contains(102L));
        // After enrolling, the billing service lists no owned purchase.
        assertTrue(owned().isEmpty());

        // Hands the landing's result to the main screen, which must then start the dashboard for
        // course 102.
        shadowOf(main).receiveResult(landing.getIntent(), shadowOf(landing).getResultCode(), shadowOf(landing).getResultIntent());
        Activity dashboard = AppDriver.next(main);
        assertTrue(dashboard instanceof CourseDashboardActivity);
        assertEquals(102L, dashboard.getIntent().getLongExtra("courseId", 0));
        AppDriver.until(() -> AppDriver.texts(dashboard).contains("Python for Data Analysis"));
    }

    @Test
    public void purchaseChecksStopTheBuyBeforeTheStore() throws Throwable {
        IInAppBillingService.setPaid(true);
        JobTestSupport jobs = new JobTestSupport();
        jobs.discoverCourseIds(0);
        jobs.close();
        Context app = RuntimeEnvironment.getApplication();
        // Builds the landing screen for course 102 directly, without going through discover.
        ActivityController<CourseLandingActivity> screen = Robolectric.buildActivity(CourseLandingActivity.class,
                CourseLandingActivity.setArguments(new Intent(app, CourseLandingActivity.class), 102)).setup();
        Activity landing = screen.get();
        AppDriver.settle(1000);
        View buy = landing.findViewById(R.id.courseLandingEnrollContainerView);

        // Keeps the previous network so that it can be restored right after the message is
        // checked.
        NetworkInfo network = setNetwork(app, null);
        assertEquals(app.getString(R.string.no_internet_connection), tap(buy));
        setNetwork(app, network);

        buy.performClick();
        AppDriver.settle(500);
        // The store's screen closes without its result: the app says nothing, the store keeps the purchase.
        ShadowActivity.IntentSenderRequest store = shadowOf(landing).getLastIntentSenderRequest();
        // RESULT_CANCELED with no data, as when the store's screen closes without a result.
        shadowOf(landing).callOnActivityResult(store.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(null, message());
        assertFalse(myCourseIds().contains(102L));
        assertEquals("You have already bought this course. Restore your purchases in Settings to enroll.", tap(buy));
        IInAppBillingService.setPaid(false);
        IInAppBillingService.setPaid(true);

        CourseModel courses = UdemyApplication.get(CourseModel.class);
        Course course = courses.getCourse(102L);
        // The course is marked not buyable in-app and saved; the pause and resume make the screen
        // read it again.
        course.setIsInAppPurchaseEnabled(false);
        courses.saveCourse(course);
        screen.pause().resume();
        AppDriver.settle(500);
        assertEquals(app.getString(R.string.not_available_on_android_to_buy), tap(buy));
        course.setIsInAppPurchaseEnabled(true);
        courses.saveCourse(course);
        screen.pause().resume();

        UdemyApplication.get(LoginNetworkService.class).login("flagged@example.com", JobTestSupport.PASSWORD);
        // Waits until the stored can_buy_courses flag, which reads as true when absent, turns
        // false for the new user.
        AppDriver.until(() -> !app.getSharedPreferences("UserInfo", 0)
                .getBoolean("com.veltaren.android.sa.learnPythonProgrammi.can_buy_courses", true));
        assertEquals(app.getString(R.string.not_available_on_android_to_buy), tap(buy));
        assertTrue(owned().isEmpty());
        assertFalse(myCourseIds().contains(102L));
    }

    /** Sets the device's network as the host would and tells the app; returns the one before. */
    static NetworkInfo setNetwork(Context context, NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured before the change so the caller can restore it.
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.settle(100);
        return before;
    }

    /** Taps the view and returns the message the screen shows, as the user dismisses it. */
    private static String tap(View view) {
        view.performClick();
        AppDriver.settle(500);
        return message();
    }

    /** Taps the course in the shown discover grid that lists it; false while none does. */
    private static boolean tapCourse(View view, long courseId) {
        // Searches the view tree depth first. Only a shown grid with the discover id is examined,
        // so grids on pages not on screen are passed over.
        if (view instanceof AbsListView && view.isShown() && view.getId() == R.id.discoverGridView) {
            AbsListView grid = (AbsListView) view;
            for (int i = 0; i < grid.getCount(); i++) {
                if (grid.getItemAtPosition(i) instanceof Course && ((Course) grid.getItemAtPosition(i)).getId() == courseId) {
                    // performItemClick returns false when no item-click listener is set yet, which
                    // lets the caller retry.
                    return grid.performItemClick(null, i, i);
                }
            }
        }
        // The instanceof test in the loop condition lets leaf views fall straight through to
        // false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapCourse(((ViewGroup) view).getChildAt(i), courseId)) {
                return true;
            }
        }
        return false;
    }

    /** The message of the dialog the screen shows, dismissed as the user taps OK; null when none shows. */
    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null for no dialog, a hidden one, or a progress dialog.
        if (dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog) {
            return null;
        }
        // Dismissing makes later calls return null until a new dialog shows, so an old message is
        // not read twice; this is what lets the cancelled-result check expect null.
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    static List<PaymentController.PurchaseResponse> owned() {
        try {
            return UdemyApplication.get(PaymentController.class).getOwnedPurchases();
        } catch (Exception e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    static List<Long> myCourseIds() {
        List<Long> ids = new ArrayList<>();
        // Reads My courses through the API client, so membership is checked against what the
        // client returns rather than against the screen.
        for (Course course : UdemyAPI.getUdemyAPIClient().prefetchMyCourses(50).getCourses()) {
            ids.add(course.getId());
        }
        return ids;
    }
}
