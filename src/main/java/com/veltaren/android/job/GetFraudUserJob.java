/*
 * Asks the API whether a user is flagged and records the answer in the "UserInfo" shared
 * preferences under a can_buy_courses key. A returned user with the same id sets the key to false,
 * a 404 sets it to true, and any other outcome leaves it unchanged. onRun catches every failure
 * itself.
 */
package com.veltaren.android.job;

import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.User;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import retrofit.RetrofitError;

public class GetFraudUserJob extends UdemyBaseJob {

    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient UdemyApplication udemyApplication;
    @Inject transient EventBus          eventBus;
    private           Long              userId;

    public GetFraudUserJob(Long userId) {
        super(true);
        this.userId = userId;
    }

    @Override
    public void onAdded() {
        // do nothing
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onRun() {
        // check fraud user
        SharedPreferences prefs = udemyApplication.getSharedPreferences("UserInfo", 0);

        try {
            User user = udemyApi.checkFraudUser(userId);
            // A user whose id differs from the requested one changes nothing; commit writes the
            // value synchronously.
            if (user != null && user.getId().longValue() == userId.longValue()) {
                prefs.edit().putBoolean("com.veltaren.android.sa.learnPythonProgrammi.can_buy_courses", false).commit();
            }
        } catch (Throwable t) {
            if (t instanceof RetrofitError) {
                RetrofitError error = (RetrofitError) t;
                // Only a Retrofit error that has a response with status 404 counts. Errors without
                // a response, other statuses and non-Retrofit failures leave the flag as it was.
                if (error.getResponse() != null && error.getResponse().getStatus() == 404) {
                    prefs.edit().putBoolean("com.veltaren.android.sa.learnPythonProgrammi.can_buy_courses", true).commit();
                }
            }
        }
    }

    @Override
    protected void onCancel() {
        // do nothing
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failure that isNotAuthException treats as matching is not retried, while all others
        // are.
        if (isNotAuthException(throwable)) {
            return false;
        }
        return true;
    }
}
