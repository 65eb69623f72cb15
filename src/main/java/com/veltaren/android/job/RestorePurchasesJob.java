/*
 * Reads the purchases the payment controller reports as owned and queues one EnrollPaidCourseJob
 * per purchase, then posts a RestorePurchaseEvent with the count. The userFacing flag sets both
 * this job's priority and the priority of each enrollment job it queues.
 */
package com.veltaren.android.job;

import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.event.RestorePurchaseEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Hands every purchase the billing service still owns to an EnrollPaidCourseJob and posts a
 * RestorePurchaseEvent with how many there were.
 */
public class RestorePurchasesJob extends UdemyBaseJob {

    @Inject PaymentController paymentController;
    @Inject JobExecuter jobExecuter;
    @Inject EventBus eventBus;

    private final boolean userFacing;

    public RestorePurchasesJob(boolean userFacing) {
        super(true, false, Groups.PAYMENT);
        this.userFacing = userFacing;
    }

    @Override
    public Priority getPriority() {
        return userFacing ? Priority.USER_FACING : Priority.SYNC;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Starts as an empty list, so the finally block reports 0 when getOwnedPurchases throws.
        List<PaymentController.PurchaseResponse> owned = new ArrayList<PaymentController.PurchaseResponse>();
        try {
            owned = paymentController.getOwnedPurchases();
            for (PaymentController.PurchaseResponse purchaseResponse : owned) {
                jobExecuter.addJob(new EnrollPaidCourseJob(purchaseResponse, userFacing));
            }
        } catch (Throwable t) {
            // Failures are logged rather than rethrown, so onRun returns normally and the event is
            // still posted.
            L.e(t);
        } finally {
            // The count is the size of the whole owned list, not the number queued: with 3 owned
            // purchases and the second addJob throwing, the event still carries 3.
            eventBus.post(new RestorePurchaseEvent(owned.size()));
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
