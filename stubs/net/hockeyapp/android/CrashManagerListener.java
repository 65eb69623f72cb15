/*
 * Stand-in for the HockeyApp crash reporter's listener (net.hockeyapp.android.CrashManagerListener).
 */
package net.hockeyapp.android;

public abstract class CrashManagerListener {
    public boolean includeDeviceData() {
        return false;
    }

    public boolean shouldAutoUploadCrashes() {
        return false;
    }

    public void onCrashesSent() {
    }

    public void onCrashesNotSent() {
    }
}
