/*
 * Stand-in for the HockeyApp crash reporter (net.hockeyapp.android.CrashManager). Nothing is sent
 * and there are no stored crash reports, so the listener is kept but never called; the
 * registration is reported through android.util.Log.
 */
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

public class CrashManager {
    private static String appIdentifier;
    private static CrashManagerListener listener;

    public static synchronized void register(Context context, String appId, CrashManagerListener crashManagerListener) {
        appIdentifier = appId;
        listener = crashManagerListener;
        Log.d("CrashManager", "registered " + appIdentifier + ", no crash reports to send");
    }
}
