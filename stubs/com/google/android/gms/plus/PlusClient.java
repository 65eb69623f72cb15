/*
 * Stand-in for the Google+ sign-in client (com.google.android.gms.plus.PlusClient). Nothing is
 * contacted. The device has one account (system property "signin.account", default
 * "learner@example.com"). With no default account chosen, connecting fails with SIGN_IN_REQUIRED,
 * and resolving that failure chooses the account; with one chosen, connecting succeeds.
 * Outcomes reach the callbacks on the main looper.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

public class PlusClient {

    public interface OnAccessRevokedListener {
        void onAccessRevoked(ConnectionResult status);
    }

    private static String defaultAccount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
    private GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener;
    private boolean connecting, connected;

    private PlusClient(GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
                       GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                if (defaultAccount != null) {
                    connected = true;
                    if (connectionCallbacks != null) {
                        connectionCallbacks.onConnected(null);
                    }
                } else if (connectionFailedListener != null) {
                    connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Runnable() {
                        @Override
                        public void run() {
                            defaultAccount = System.getProperty("signin.account", "learner@example.com");
                            connect();
                        }
                    }));
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void clearDefaultAccount() {
        defaultAccount = null;
    }

    public String getAccountName() {
        return connected ? defaultAccount : null;
    }

    /**
     * Play services revokes the grant on its server before reporting. This stub only forgets the
     * chosen account, disconnects and always reports SUCCESS.
     */
    public void revokeAccessAndDisconnect(final OnAccessRevokedListener listener) {
        defaultAccount = null;
        disconnect();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAccessRevoked(new ConnectionResult(ConnectionResult.SUCCESS, null));
            }
        });
    }

    public void unregisterConnectionCallbacks(GooglePlayServicesClient.ConnectionCallbacks callbacks) {
        if (connectionCallbacks == callbacks) {
            connectionCallbacks = null;
        }
    }

    public void unregisterConnectionFailedListener(GooglePlayServicesClient.OnConnectionFailedListener listener) {
        if (connectionFailedListener == listener) {
            connectionFailedListener = null;
        }
    }

    public static class Builder {
        private final GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks;
        private final GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener;

        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
                       GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
            this.connectionCallbacks = connectionCallbacks;
            this.connectionFailedListener = connectionFailedListener;
        }

        /**
         * Ignored in this stub. The Play services builder passes these activity types on with
         * sign-in.
         */
        public Builder setVisibleActivities(String... activityTypes) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(connectionCallbacks, connectionFailedListener);
        }
    }
}
