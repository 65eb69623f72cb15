/*
 * Stand-in for the Facebook SDK 3 login session (com.facebook.Session). Nothing is contacted:
 * opening signs in the local account (system property "signin.account", default
 * "learner@example.com") at once and hands out the access token "local:<account>", which the
 * local course server accepts. State changes reach the callbacks on the main looper.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private final List<String> permissions = new ArrayList<String>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public void addCallback(StatusCallback callback) {
        synchronized (callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
    }

    public void removeCallback(StatusCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** No login screen is started, so there is never a result to take. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void openForRead(OpenRequest openRequest) {
        permissions.addAll(openRequest.permissions);
        accessToken = "local:" + System.getProperty("signin.account", "learner@example.com");
        changeState(SessionState.OPENED);
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    /**
     * The Facebook SDK shows an authorization screen before granting new permissions. This stub
     * grants them at once, leaves the access token unchanged and reports OPENED_TOKEN_UPDATED.
     */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        permissions.addAll(newPermissionsRequest.permissions);
        changeState(SessionState.OPENED_TOKEN_UPDATED);
    }

    public String getAccessToken() {
        return accessToken;
    }

    private void changeState(final SessionState newState) {
        state = newState;
        final List<StatusCallback> targets;
        synchronized (callbacks) {
            targets = new ArrayList<StatusCallback>(callbacks);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (StatusCallback callback : targets) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }

    public static class Builder {
        /**
         * The context is ignored here. The SDK's builder reads the application id from it.
         */
        public Builder(Context context) {
        }

        public Session build() {
            return new Session();
        }
    }

    public static class OpenRequest {
        private List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }
}
