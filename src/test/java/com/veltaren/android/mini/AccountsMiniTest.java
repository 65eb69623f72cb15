/*
 * Robolectric tests of signing in: the walkthrough's pages and its store link, each of four ways
 * in (email login, signup and the two third-party buttons) reaching the course dashboard, and a
 * stored login reopening the dashboard until logout. Every way in is checked by assertDashboard,
 * which ends by calling forget before the next way is tried.
 */
package com.veltaren.android.mini;

import static com.veltaren.android.accounts.AccountsTest.fill;
import static com.veltaren.android.accounts.AccountsTest.follow;
import static com.veltaren.android.accounts.AccountsTest.forget;
import static com.veltaren.android.accounts.AccountsTest.open;
import static com.veltaren.android.accounts.AccountsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.facebook.Session;
import com.veltaren.android.AppDriver;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.LoginWalkthroughActivity;
import com.veltaren.android.LogoutActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.job.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountsMiniTest {
    @Before
    public void setUp() {
        // The test server and the active session are both static, so each test resets them before
        // it runs.
        JobTestSupport.server().reset();
        Session.setActiveSession(null);
    }

    @Test
    public void walkthroughHasItsOwnPagesAndLinksToTheMainApp() {
        Activity wt = start();
        ViewPager pager = (ViewPager) wt.findViewById(R.id.pager);
        assertEquals(wt.getString(R.string.app_name), ((TextView) wt.findViewById(R.id.wt_title)).getText().toString());
        wt.findViewById(R.id.wt_download_main_app).performClick();
        // The download button must start a store intent for the main app's package.
        assertEquals("market://details?id=com.veltaren.android", shadowOf(wt).getNextStartedActivity().getDataString());
        // Page index 2 plus the bottom button must land on index 3; each settle gives the pager
        // time to finish moving before it is read.
        pager.setCurrentItem(2);
        AppDriver.settle(300);
        wt.findViewById(R.id.wt_get_started_bottom).performClick();
        AppDriver.settle(300);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void eachWayInOpensTheCourseDashboard() {
        Activity login = open(R.id.open_login_activity_button);
        fill(login, R.id.sign_in_button, R.id.email, JobTestSupport.EMAIL, R.id.password, JobTestSupport.PASSWORD);
        assertDashboard(follow(login));

        Activity signup = open(R.id.open_signup_activity_button);
        fill(signup, R.id.sign_up_button, R.id.fullname, "Ada Lovelace", R.id.email, "ada@example.com", R.id.password, "engine42");
        assertDashboard(follow(signup));

        // Each third-party button gets its own freshly opened screen, built by open(0) with no
        // button id, and is clicked there directly.
        for (int button : new int[] {R.id.google_sign_in_button, R.id.facebook_auth_button}) {
            Activity wt = open(0);
            wt.findViewById(button).performClick();
            assertDashboard(follow(wt));
        }
    }

    @Test
    public void aStoredSessionResumesUntilLogOut() throws Throwable {
        new JobTestSupport().login();
        // start() must still reach the dashboard after clearLoggedInUser, so the login saved by
        // JobTestSupport is what reopens it.
        UdemyApplication.getInstance().clearLoggedInUser();
        assertDashboard(start());
        Activity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        // Both the logout's next screen and a later start() must be the walkthrough, showing the
        // stored login is gone.
        assertTrue(follow(logout) instanceof LoginWalkthroughActivity);
        assertTrue(start() instanceof LoginWalkthroughActivity);
    }

    private static void assertDashboard(Activity activity) {
        assertTrue(activity instanceof CourseDashboardActivity);
        // A missing extra reads as the default 0, so this fails unless the dashboard was opened
        // for course 101.
        assertEquals(101, activity.getIntent().getLongExtra("courseId", 0));
        // Polls until the expected name shows among the dashboard's texts instead of checking only
        // once.
        AppDriver.until(() -> AppDriver.texts(activity).contains("Tomas Reyes"));
        forget();
    }
}
