/*
 * Shows a spinner while it clears the session: the stored keys and the in-memory token and user
 * are cleared at once on the main thread. A background thread then cancels downloads and logs out
 * the course model. Back on the main thread it starts LoginWalkthroughActivity in a cleared task
 * and finishes. Failures in the background step are only logged, and the navigation happens either
 * way.
 */
package com.veltaren.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.service.DownloadManager;

import javax.inject.Inject;

/**
 * Ends the session: forgets the token and the user, stops downloads and resets the user's
 * course data, then returns to the login walkthrough in a fresh task.
 */
public class LogoutActivity extends BaseActivity {
    @Inject
    DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        // commit writes synchronously, so the keys are gone before any later screen reads them.
        getSharedPreferences("UserInfo", MODE_PRIVATE).edit()
                .remove("com.veltaren.android.sa.learnPythonProgrammi.user.bearer_token")
                .remove("com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_email")
                .remove("com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_uservoice_sso")
                .remove("com.veltaren.android.sa.learnPythonProgrammi.user.id")
                .commit();
        // With the token null, UdemyAPIRequestInterceptor adds no Authorization header to later
        // requests.
        UdemyAPIConstants.bearerToken = null;
        udemyApplication.mLoggedUserEmail = null;
        udemyApplication.clearLoggedInUser();

        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadManager.cancelAllDownloads();
                    courseModel.logout();
                } catch (Throwable t) {
                    L.e(t);
                }
                // Reached whether or not the cleanup above threw.
                ThreadHelper.executeOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(LogoutActivity.this, LoginWalkthroughActivity.class);
                        // Clearing the task removes every earlier activity, so back cannot return
                        // to a logged-in screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }
}
