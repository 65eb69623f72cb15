/*
 * Sends a completed in-app purchase to the API so the user is enrolled in the paid course. It then
 * saves the returned course locally, consumes the purchase and reports the outcome on the event
 * bus. Purchase data is copied into final fields when the job is built, and the priority depends
 * on whether the buyer is waiting.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import javax.inject.Inject;

/**
 * Handle the case where a user makes an in app purchase. Send the API the info it needs
 * to enroll the user in the course.
 */
public class EnrollPaidCourseJob extends UdemyBaseJob implements Serializable {

    @Inject UdemyAPI.UdemyAPIClient udemyAPIClient;
    @Inject PaymentController paymentController;
    @Inject EventBus eventBus;
    @Inject CourseModel courseModel;

    /**
     * courseId, userId and price come from the developer payload; the token, sku, receipt and
     * signature come from the store purchase.
     */
    private final long courseId, userId;
    private final String purchaseToken, sku, signedReceipt, price, signature;
    private final Priority priority;

    public EnrollPaidCourseJob(final PaymentController.PurchaseResponse purchaseResponse, boolean userFacing) {
        super(true, false, Groups.PAYMENT);
        purchaseToken = purchaseResponse.getPurchase().getToken();
        sku = purchaseResponse.getPurchase().getSku();
        courseId = purchaseResponse.getDeveloperPayload().getCourseId();
        userId = purchaseResponse.getDeveloperPayload().getUserId();
        // The purchase's original JSON is sent as the signed receipt, together with its signature.
        signedReceipt = purchaseResponse.getPurchase().getOriginalJson();
        price = purchaseResponse.getDeveloperPayload().getPrice();
        signature = purchaseResponse.getPurchase().getSignature();

        // a foreground purchase means the user is waiting for this to complete
        priority = userFacing ? Priority.USER_FACING : Priority.SYNC;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Stays false unless enrollment, save and consume all complete.
        Boolean result = false;
        try {
            final Course course = udemyAPIClient.enrollPaidCourse(courseId, sku, userId, signedReceipt, price, signature);
            course.setIsMyCourse(true);
            courseModel.saveMyCourse(course);
            if (course != null) {
                // Consuming comes only after the server enrolled the user and the course was
                // saved, so if the API call throws, the purchase is left unconsumed.
                paymentController.consume(purchaseToken, sku);
            }
            result = true;
        } catch (Throwable t) {
            L.e(t);
        } finally {
            eventBus.post(new CourseEnrollCompleteEvent(courseId, result));
        }
    }

    @Override
    protected void onCancel() {
    }

    /**
     * Retries every failure except those that isNotAuthException matches.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuthException(throwable);
    }
}
