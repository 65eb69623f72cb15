/*
 * Drives the walkthrough, sign-in, sign-up and logout screens end to end under Robolectric,
 * against the shared local server that JobTestSupport provides. Tests enter through start, open
 * and follow. These build the launcher, wait through AppDriver until the current screen starts
 * another, then build that one, so each step mirrors a real navigation. setUp clears the JVM-wide
 * state a test leaves behind: server data, the signin.account property, the active Facebook
 * session and the static bearer token. The remaining helpers type into fields, read field errors,
 * dialog messages and the drawer greeting, edit the "UserInfo" preferences and count the server's
 * recorded events.
 */
package com.veltaren.android.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.veltaren.android.AppDriver;
import com.veltaren.android.LoginActivity;
import com.veltaren.android.LoginWalkthroughActivity;
import com.veltaren.android.R;
import com.veltaren.android.SettingsActivity;
import com.veltaren.android.SignupActivity;
import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.MainActivity;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.job.JobTestSupport;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Preferences key of the stored bearer token. Tests plant a refused value under it, check that
     * logout removes it, and remove it themselves in forget.
     */
    public static final String TOKEN = "com.veltaren.android.sa.learnPythonProgrammi.user.bearer_token";

    @Before
    public void setUp() {
        // Events counted by events() come from this shared server, so each test starts it over to
        // keep earlier tests' records out of its counts.
        JobTestSupport.server().reset();
        // These three values are statics that outlive one test's application object, so each must
        // be cleared by hand before every test.
        System.clearProperty("signin.account");
        Session.setActiveSession(null);
        UdemyAPIConstants.bearerToken = null;
    }

    @Test
    public void returningUserResumesToMyCourses() throws Throwable {
        new JobTestSupport().login();
        // Only the in-memory user is dropped, while the token written by login stays in
        // preferences. Unlike forget, this leaves the launcher to reach MainActivity from stored
        // state alone.
        UdemyApplication.getInstance().clearLoggedInUser();
        Activity main = start();
        assertTrue(main instanceof MainActivity);
        // Courses load asynchronously, so the test waits for a known title rather than asserting
        // right after start.
        AppDriver.until(() -> AppDriver.texts(main).contains("Logo Design Workshop"));
        assertEquals("Hi, Lea Learner", drawerGreeting(main));
    }

    @Test
    public void installIsRecordedOnceOpensAreCountedAndARefusedTokenIsDropped() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After a full second of looper time the splash still has started nothing. This shows it
        // waits before moving on, and follow then waits for that start.
        AppDriver.settle(1000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(follow(splash) instanceof LoginWalkthroughActivity);
        // commit writes synchronously, so the second launch below reads the planted token. Landing
        // on the walkthrough with a null bearer token shows the launch dropped it.
        prefs().edit().putString(TOKEN, "stale").commit();
        assertTrue(start() instanceof LoginWalkthroughActivity);
        assertNull(UdemyAPIConstants.bearerToken);
        assertEquals(2, prefs().getInt("open_count", 0));
        // The event count is waited for because events reach the server asynchronously. Across
        // both launches, the first id must reach 2 while the other stays at 1.
        AppDriver.until(() -> events("7003") == 2);
        assertEquals(1, events("7000"));
    }

    @Test
    public void walkthroughGetStartedGoesToTheSignInPage() {
        // With 0, open stops after tapping get started and returns the walkthrough itself.
        Activity wt = open(0);
        ViewPager pager = (ViewPager) wt.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager has four pages, and the walkthrough is left on the last one (index 3). There
        // the get-started view is hidden and the indicator shows. Paging back to index 1 must show
        // it again.
        assertEquals(3, pager.getCurrentItem());
        View getStarted = wt.findViewById(R.id.wt_get_started);
        assertFalse(getStarted.isShown());
        assertTrue(wt.findViewById(R.id.indicator).isShown());
        pager.setCurrentItem(1);
        // The 300 ms settle lets the page change apply before visibility is read.
        AppDriver.settle(300);
        assertTrue(getStarted.isShown());
    }

    @Test
    public void signUpOpensMyCoursesWithTheNewName() {
        Activity signup = open(R.id.open_signup_activity_button);
        assertTrue(signup instanceof SignupActivity);
        fill(signup, R.id.sign_up_button, R.id.fullname, "Ada Lovelace", R.id.email, "ada@example.com", R.id.password, "engine42");
        Activity main = follow(signup);
        assertTrue(main instanceof MainActivity);
        // The sign-up screen finishes with result code 1002, which is read from its shadow because
        // no caller receives it here.
        assertEquals(1002, shadowOf(signup).getResultCode());
        assertEquals("Hi, Ada Lovelace", drawerGreeting(main));
        // A brand-new account owns nothing, so My courses shows its empty-state text.
        assertTrue(AppDriver.texts(main).contains("You are not enrolled in any course yet."));
        AppDriver.until(() -> events("7002") == 1);
    }

    @Test
    public void signUpChecksEachFieldAndATakenEmail() {
        Activity signup = open(R.id.open_signup_activity_button);
        // With no field pairs, fill only taps the button. Each empty field must then show the
        // required-field error.
        fill(signup, R.id.sign_up_button);
        assertErrors(signup, R.id.fullname, R.string.error_field_required, R.id.email, R.string.error_field_required,
                R.id.password, R.string.error_field_required);
        fill(signup, R.id.sign_up_button, R.id.fullname, "Ada", R.id.email, "ada@", R.id.password, "abc");
        assertErrors(signup, R.id.fullname, R.string.error_short_name, R.id.email, R.string.error_invalid_email,
                R.id.password, R.string.error_invalid_password);
        // fill sets only the fields it lists, so email keeps "ada@" from the previous call. Only
        // name and password are checked for the whitespace-only values.
        fill(signup, R.id.sign_up_button, R.id.fullname, "    ", R.id.password, "    ");
        assertErrors(signup, R.id.fullname, R.string.error_invalid_name, R.id.password, R.string.error_incorrect_password);
        // The email of the seeded learner is already registered. The server's refusal comes back
        // as a dialog, and the form must stay visible for another try.
        fill(signup, R.id.sign_up_button, R.id.fullname, "Lea Again", R.id.email, JobTestSupport.EMAIL, R.id.password, "another1");
        assertEquals(signup.getString(R.string.email_already_taken), dialogMessage());
        assertTrue(signup.findViewById(R.id.signup_form).isShown());
    }

    @Test
    public void logInWithEmailOpensMyCourses() {
        Activity login = open(R.id.open_login_activity_button);
        assertTrue(login instanceof LoginActivity);
        fill(login, R.id.sign_in_button, R.id.email, JobTestSupport.EMAIL, R.id.password, JobTestSupport.PASSWORD);
        Activity main = follow(login);
        assertTrue(main instanceof MainActivity);
        AppDriver.until(() -> AppDriver.texts(main).contains("Logo Design Workshop"));
    }

    @Test
    public void logInChecksFieldsAndAWrongPassword() {
        Activity login = open(R.id.open_login_activity_button);
        fill(login, R.id.sign_in_button);
        assertErrors(login, R.id.email, R.string.error_field_required, R.id.password, R.string.error_field_required);
        // The email has no "@", so only the email error is asserted; the password "wrong" is left
        // in place for the next step.
        fill(login, R.id.sign_in_button, R.id.email, "learner.example.com", R.id.password, "wrong");
        assertErrors(login, R.id.email, R.string.error_invalid_email);
        // Only email is retyped, so the password still reads "wrong" from the previous call and
        // the request reaches the server. Its incorrect-password error arrives asynchronously,
        // hence the wait.
        fill(login, R.id.sign_in_button, R.id.email, JobTestSupport.EMAIL);
        AppDriver.until(() -> ((EditText) login.findViewById(R.id.password)).getError() != null);
        assertErrors(login, R.id.password, R.string.error_incorrect_password);
        // A failed login must start nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.open_signup_activity_button).performClick();
        // The link to sign-up carries the email already typed on the login screen as an extra.
        Intent signup = shadowOf(login).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals(JobTestSupport.EMAIL, signup.getStringExtra(SignupActivity.EXTRA_EMAIL));
    }

    @Test
    public void logInWithGoogleOrFacebookOpensMyCourses() {
        Activity wt = null;
        for (int button : new int[] {R.id.facebook_auth_button, R.id.google_sign_in_button}) {
            // Each button gets a fresh walkthrough, and forget at the end of the loop clears the
            // stored session. Without it, the next start would skip the walkthrough.
            wt = open(0);
            wt.findViewById(button).performClick();
            Activity main = follow(wt);
            assertTrue(main instanceof MainActivity);
            assertEquals("Hi, Lea Learner", drawerGreeting(main));
            forget();
        }
    }

    @Test
    public void googleOrFacebookWithoutNetworkOrWithAnAccountTheServerRefusesShowTheProblemAndATryAgainSignsIn() {
        // The sign-in under test is given an address other than the seeded learner for both
        // buttons. It is switched to the learner's address only after the loop.
        System.setProperty("signin.account", "stranger@example.com");
        Activity wt = null;
        for (int button : new int[] {R.id.facebook_auth_button, R.id.google_sign_in_button}) {
            wt = open(0);
            // With no active network, a tap must show the no-connection message instead of trying
            // to sign in.
            setNetwork(null);
            wt.findViewById(button).performClick();
            assertEquals(wt.getString(R.string.login_problem_text_no_connection), dialogMessage());
            // The latest dialog persists across taps. Resetting it makes dialogMessage wait for
            // the next dialog instead of returning the old message.
            ShadowAlertDialog.reset();
            // A connected Wi-Fi network is restored so the second tap reaches the server and meets
            // its refusal.
            setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
            wt.findViewById(button).performClick();
            assertEquals(wt.getString(R.string.login_problem_text), dialogMessage());
            // After a refusal the walkthrough pager stays up and no activity has been started.
            assertTrue(wt.findViewById(R.id.pager).isShown());
            assertNull(shadowOf(wt).getNextStartedActivity());
            ShadowAlertDialog.reset();
        }
        System.setProperty("signin.account", "learner@example.com");
        // The lambda below needs an effectively final reference. wt holds the walkthrough from the
        // loop's last pass, the Google one.
        final Activity again = wt;
        again.findViewById(R.id.google_sign_in_button).performClick();
        // The property is cleared only after the wait, because the sign-in reads it
        // asynchronously.
        AppDriver.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        System.clearProperty("signin.account");
    }

    @Test
    public void aLoginScreenDestroyedWhileAFacebookSessionOpensIsLeftAlone() {
        Session session = new Session.Builder(RuntimeEnvironment.getApplication()).build();
        Session.setActiveSession(session);
        ActivityController<LoginActivity> gone = Robolectric.buildActivity(LoginActivity.class).setup();
        // The login screen passes through pause, stop and destroy before the session opens. Any
        // callback it left registered then fires on a dead activity, which must start nothing.
        gone.pause().stop().destroy();
        session.openForRead(new Session.OpenRequest(null));
        AppDriver.settle(1500);
        assertNull(shadowOf(gone.get()).getNextStartedActivity());
    }

    /**
     * Replaces the shadow ConnectivityManager's active network (null means none) and posts
     * ConnectivityUpdatedEvent on the default bus, so listening screens re-check the network.
     */
    private static void setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
        EventBus.getDefault().post(new ConnectivityUpdatedEvent());
    }

    @Test
    public void logOutFromSettingsReturnsToTheWalkthroughForGood() throws Throwable {
        new JobTestSupport().login();
        Activity main = start();
        AppDriver.until(() -> AppDriver.texts(main).contains("Logo Design Workshop"));
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Drawer row 3 is built fresh from the adapter to serve as the clicked view. Position and
        // id are both 3, and the cast below expects the click to start SettingsActivity.
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 3);
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        // The intent main started is only recorded by Robolectric, so the settings screen is built
        // from it by hand.
        SettingsActivity settings = (SettingsActivity) Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        settings.findViewById(R.id.settings_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.logout_confirmation), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(100);
        assertTrue(settings.isFinishing());
        // Activity results are not delivered automatically here. The settings screen's result code
        // and data are handed to main, which reacts by starting another screen.
        shadowOf(main).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // main starts one screen, which next opens, and that screen in turn starts the
        // walkthrough, which follow waits for.
        Activity walkthrough = follow(AppDriver.next(main));
        assertTrue(walkthrough instanceof LoginWalkthroughActivity);
        assertFalse(prefs().contains(TOKEN));
        // Logout must also empty the cached course list, and a fresh launch must still land on the
        // walkthrough.
        assertTrue(UdemyApplication.get(CourseModel.class).getMyCourses().isEmpty());
        assertTrue(start() instanceof LoginWalkthroughActivity);
    }

    /** Starts the launcher and follows it to the screen it opens. */
    public static Activity start() {
        return follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /**
     * With 0, returns the walkthrough once get started is tapped. Otherwise taps the given button
     * and returns the activity it started, without settling it.
     */
    public static Activity open(int page4Button) {
        Activity wt = start();
        wt.findViewById(R.id.wt_get_started).performClick();
        // The pager needs looper time to move before the button is tapped or the walkthrough is
        // returned.
        AppDriver.settle(300);
        if (page4Button == 0) {
            return wt;
        }
        wt.findViewById(page4Button).performClick();
        return AppDriver.next(wt);
    }

    /** Runs the looper until the activity starts another one, then opens it. */
    public static Activity follow(Activity from) {
        AppDriver.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity next = AppDriver.next(from);
        // A second of settling lets the new screen begin its own loading before callers inspect
        // it.
        AppDriver.settle(1000);
        return next;
    }

    /** Types each (field id, text) pair into its field, as a user focusing it, then taps the button. */
    public static void fill(Activity activity, int button, Object... fieldsAndTexts) {
        // Arguments come in id-then-text pairs: ids must be Integer and texts String. An odd count
        // fails on the missing text.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            EditText field = (EditText) activity.findViewById((Integer) fieldsAndTexts[i]);
            field.requestFocus();
            // The shadow is told about the focus as well, so the activity reports this field as
            // the current focus just as a user tap would.
            shadowOf(activity).setCurrentFocus(field);
            field.setText((String) fieldsAndTexts[i + 1]);
        }
        activity.findViewById(button).performClick();
    }

    static void assertErrors(Activity activity, int... fieldsAndMessages) {
        for (int i = 0; i < fieldsAndMessages.length; i += 2) {
            CharSequence error = ((EditText) activity.findViewById(fieldsAndMessages[i])).getError();
            // A field with no error compares as null, so a missing error fails with the expected
            // message shown against null.
            assertEquals(activity.getString(fieldsAndMessages[i + 1]), error == null ? null : error.toString());
        }
    }

    static String dialogMessage() {
        // Waits for any dialog at all. Callers that check several dialogs reset ShadowAlertDialog
        // between them, or this returns the earlier one.
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String drawerGreeting(Activity main) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Row 0 is built fresh from the adapter rather than read from the screen, so the greeting
        // can be read even if the drawer has never been laid out.
        View row = drawer.getAdapter().getView(0, null, drawer);
        return ((TextView) row.findViewById(R.id.drawer_menu_item_name)).getText().toString();
    }

    /** Drops the stored session, so the next start shows the walkthrough. */
    public static void forget() {
        // commit is synchronous, so the very next launch no longer finds the token.
        prefs().edit().remove(TOKEN).commit();
        UdemyApplication.getInstance().clearLoggedInUser();
    }

    public static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
    }

    static long events(String id) {
        // Counts recorded server events whose "event_id" equals the given id, compared as a
        // string.
        return JobTestSupport.server().getEvents().stream().filter((Map<String, String> e) -> id.equals(e.get("event_id"))).count();
    }
}
