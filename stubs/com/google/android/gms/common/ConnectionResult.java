/*
 * Stand-in for Google Play services' connection outcome
 * (com.google.android.gms.common.ConnectionResult). There are no Play services screens: resolving
 * runs the given resolution at once, as a picked account would.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;
    private final Runnable resolution;

    public ConnectionResult(int errorCode, Runnable resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            resolution.run();
        }
    }
}
