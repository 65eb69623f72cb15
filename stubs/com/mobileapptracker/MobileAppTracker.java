/*
 * Stand-in for the MobileAppTracker attribution client (com.mobileapptracker.MobileAppTracker).
 * Nothing is sent: it keeps the ids it is given and reports them through android.util.Log.
 */
package com.mobileapptracker;

import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";

    private final String advertiserId, conversionKey;
    private String userId;

    public MobileAppTracker(Context context, String advertiserId, String conversionKey) {
        this.advertiserId = advertiserId;
        this.conversionKey = conversionKey;
        Log.d(TAG, "advertiser " + advertiserId);
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
        Log.d(TAG, "user " + userId);
    }

    public synchronized void trackInstall() {
        Log.d(TAG, "install for advertiser " + advertiserId + " key " + conversionKey + " user " + userId);
    }
}
