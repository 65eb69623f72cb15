/*
 * Runs in-app purchase restoring end to end under Robolectric. The billing service is set to
 * answer paid and a course is bought, so the store holds a purchase the app has not enrolled. One
 * test restores by hand from the settings screen, after first checking the offline and
 * nothing-to-restore messages. The other waits for the restore that starts by itself after login.
 * Each test begins from a reset server and a fresh login. Each ends by closing the job support and
 * setting billing back to unpaid.
 */
package com.veltaren.android.purchase;

import static com.veltaren.android.purchase.BuyCourseTest.message;
import static com.veltaren.android.purchase.BuyCourseTest.myCourseIds;
import static com.veltaren.android.purchase.BuyCourseTest.owned;
import static com.veltaren.android.purchase.BuyCourseTest.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.veltaren.android.AppDriver;
import com.veltaren.android.R;
import com.veltaren.android.SettingsActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.RestorePurchaseEvent;
import com.veltaren.android.job.JobTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {
    private JobTestSupport jobs;
    private long loginTime;

    @Before
    public void signIn() throws Throwable {
        JobTestSupport.server().reset();
        jobs = new JobTestSupport();
        // Taken just before login so the timed test can measure its delays from this moment.
        loginTime = System.currentTimeMillis();
        jobs.login();
    }

    @After
    public void close() {
        jobs.close();
        // Setting billing back to unpaid is the step that lets the next test start with billing
        // unpaid.
        IInAppBillingService.setPaid(false);
    }

    @Test
    public void restoreFromSettings() throws Exception {
        Activity main = AppDriver.launch();
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Drawer position 3 opens settings, as the instanceof assertion below checks.
        drawer.performItemClick(null, 3, 3);
        Activity settings = AppDriver.next(main);
        assertTrue(settings instanceof SettingsActivity);
        View restore = settings.findViewById(R.id.settings_restore_purchase);

        // With no network, a tap on restore only shows the no-connection message; the saved
        // network info is put back right after.
        NetworkInfo network = setNetwork(settings, null);
        restore.performClick();
        assertEquals(settings.getString(R.string.no_internet_connection), message());
        setNetwork(settings, network);

        // Nothing has been bought yet, so the first restore finds nothing.
        assertEquals("No purchased courses to restore.", restore(restore));
        ownPurchase(102);
        assertEquals("Courses restored: 1", restore(restore));
        AppDriver.until(() -> myCourseIds().contains(102L));
        // Restoring also consumes the purchase, so the store ends up owning nothing.
        JobTestSupport.waitFor(() -> owned().isEmpty());
    }

    @Test
    public void restoreThirtySecondsAfterLogin() throws Throwable {
        AppDriver.launch();
        // Sleeps until 25 s after login, so the purchase lands before the automatic restore. For
        // example, if launching ends 4 s after login, this sleeps 21 s; if more than 25 s have
        // passed, it sleeps 0.
        Thread.sleep(Math.max(0, loginTime + 25000 - System.currentTimeMillis()));
        ownPurchase(102);
        // Buying alone does not enrol the course; only the restore does.
        assertFalse(myCourseIds().contains(102L));
        assertEquals(1, jobs.await(RestorePurchaseEvent.class, e -> e.getSize() > 0).getSize());
        // The automatic restore comes no sooner than 30 s after login.
        assertTrue(System.currentTimeMillis() - loginTime >= 30000);
        JobTestSupport.waitFor(() -> myCourseIds().contains(102L) && owned().isEmpty());
    }

    private static String restore(View button) {
        button.performClick();
        // A one-element array lets the lambda keep the message it polled, so the same value is
        // returned rather than read a second time.
        String[] shown = new String[1];
        AppDriver.until(() -> (shown[0] = message()) != null);
        return shown[0];
    }

    /** A purchase the store holds that the app did not enrol (its result never came back). */
    private static void ownPurchase(long courseId) throws Exception {
        IInAppBillingService.setPaid(true);
        PaymentController payments = UdemyApplication.get(PaymentController.class);
        Course course = new Course(courseId);
        course.setInAppPurchasePriceText("$9.99");
        payments.buy(Robolectric.buildActivity(Activity.class).setup().get(), payments.acquireBuyToken(), course, 1);
    }
}
