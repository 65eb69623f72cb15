/*
 * Drives PaymentController's in-app purchase flow under Robolectric against the local course
 * server. Each test first signs in and registers itself on the default EventBus. It then starts a
 * purchase on a throwaway activity and replays the store screen's answer intent into
 * handleActivityResult. One test swaps in a forged signature and expects an unverified result. The
 * other feeds a genuine purchase response into EnrollPaidCourseJob and checks that the purchase is
 * still listed as owned after enrollment fails. Paid mode on the billing service is switched on
 * inside each test and switched off again in @After.
 */
package com.veltaren.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.job.JobTestSupport;
import com.veltaren.android.job.EnrollPaidCourseJob;
import com.veltaren.android.job.UdemyBaseJob;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;

@RunWith(RobolectricTestRunner.class)
public class PaymentControllerTest {
    /**
     * The same code goes to buy and to handleActivityResult in every test, so each result is
     * handed back under the request that started it.
     */
    private static final int BUY_REQUEST_CODE = 12765;

    private PaymentController paymentController;
    /**
     * Holds the last CourseEnrollCompleteEvent delivered by the bus. It stays null until a job
     * posts one, so asserting on it before a job has run throws NullPointerException.
     */
    private CourseEnrollCompleteEvent enrollEvent;

    @Before
    public void signIn() {
        // Resets the single per-JVM server before each test, so state left by earlier tests does
        // not carry over.
        JobTestSupport.server().reset();
        UdemyAPI.UdemyAPIClient api = UdemyAPI.getUdemyAPIClient();
        // The token goes into the static bearerToken before getMe runs, so that call and every
        // later API call are made as the signed-in user.
        UdemyAPIConstants.bearerToken = api.getAccessToken("learner@example.com", "secret123").getToken();
        UdemyApplication.getInstance().setLoggedInUser(api.getMe());
        // Resolved from the application's object graph rather than constructed, so its
        // dependencies are injected.
        paymentController = UdemyApplication.getObjectGraph().get(PaymentController.class);
        // Registered last, after sign-in, so onEvent only receives events posted while the test
        // itself runs.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
        // Paid mode is static state, so it is cleared after every test and cannot reach the next
        // one.
        IInAppBillingService.setPaid(false);
    }

    /**
     * EventBus delivery method, found by its onEvent name and its parameter type.
     */
    public void onEvent(CourseEnrollCompleteEvent event) {
        enrollEvent = event;
    }

    @Test
    public void forgedPurchaseResultIsRejected() throws Exception {
        IInAppBillingService.setPaid(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        paymentController.buy(activity, paymentController.acquireBuyToken(), course(102), BUY_REQUEST_CODE);
        // Only the signature extra is replaced on the intent the billing service prepared. The
        // purchase data stays genuine, so the rejection can only come from signature checking.
        Intent forged = new Intent(purchaseScreen(activity)).putExtra("INAPP_DATA_SIGNATURE", "forged");
        PaymentController.PurchaseResponse response =
                paymentController.handleActivityResult(BUY_REQUEST_CODE, Activity.RESULT_OK, forged);
        assertFalse(response.isSuccessful());
        assertEquals("The purchase could not be verified.",
                paymentController.convertErrorToHumanReadable(response.getResult()));
    }

    @Test
    public void failedEnrollmentLeavesPurchaseToRestore() throws Throwable {
        IInAppBillingService.setPaid(true);
        // Course 999 is bought for real, then the paid enrollment job runs on this thread. The
        // test expects a failed enrollment event while getOwnedPurchases still holds exactly that
        // one purchase.
        run(new EnrollPaidCourseJob(buy(999), true));
        assertFalse(enrollEvent.isSuccessful());
        assertEquals(1, paymentController.getOwnedPurchases().size());
    }

    /**
     * Completes a purchase end to end. buy launches the store screen through an IntentSender,
     * purchaseScreen reads back the intent it would answer with, and that intent returns as a
     * RESULT_OK result.
     */
    private PaymentController.PurchaseResponse buy(long courseId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        paymentController.buy(activity, paymentController.acquireBuyToken(), course(courseId), BUY_REQUEST_CODE);
        return paymentController.handleActivityResult(BUY_REQUEST_CODE, Activity.RESULT_OK, purchaseScreen(activity));
    }

    /** Plays the store's purchase screen: it answers with the extras the billing service gave it. */
    private static Intent purchaseScreen(Activity activity) {
        // The cast works because the shadow records Robolectric's fake sender. If buy launched
        // nothing, the last request is missing and this line throws.
        RoboIntentSender sender = (RoboIntentSender) shadowOf(activity).getLastIntentSenderRequest().intentSender;
        return shadowOf(sender.getPendingIntent()).getSavedIntent();
    }

    private static Course course(long id) {
        Course course = new Course(id);
        course.setInAppPurchasePriceText("$29");
        return course;
    }

    /**
     * Injects the job's dependencies and then calls onRun directly, bypassing the job queue.
     * Events it posts therefore arrive before run returns, and its exceptions propagate to the
     * test.
     */
    private static void run(UdemyBaseJob job) throws Throwable {
        UdemyApplication.getObjectGraph().inject(job);
        job.onRun();
    }
}
