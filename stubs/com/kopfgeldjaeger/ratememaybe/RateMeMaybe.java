/*
 * Stand-in for the RateMeMaybe rating prompt (com.kopfgeldjaeger.ratememaybe.RateMeMaybe). It
 * counts launches and days in its own SharedPreferences and shows its rating dialog once the
 * minimums are met: minLaunches launches and minDays days after the first launch for the first
 * prompt, then minLaunchesUntilPrompt launches and minDaysUntilPrompt days after the last prompt.
 * "Rate" opens the store page, "Never" stops the prompts.
 */
package com.kopfgeldjaeger.ratememaybe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

public class RateMeMaybe {
    private static final String PREFS = "rate_me_maybe";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final FragmentActivity activity;
    private int minLaunches, minDays, minLaunchesUntilPrompt, minDaysUntilPrompt;
    private boolean runWithoutPlayStore;
    private String dialogMessage, dialogTitle;

    public RateMeMaybe(FragmentActivity activity) {
        this.activity = activity;
    }

    public static void resetData(FragmentActivity activity) {
        activity.getSharedPreferences(PREFS, 0).edit().clear().commit();
    }

    public void setPromptMinimums(int minLaunches, int minDays, int minLaunchesUntilPrompt, int minDaysUntilPrompt) {
        this.minLaunches = minLaunches;
        this.minDays = minDays;
        this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
        this.minDaysUntilPrompt = minDaysUntilPrompt;
    }

    public void setRunWithoutPlayStore(boolean runWithoutPlayStore) {
        this.runWithoutPlayStore = runWithoutPlayStore;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void run() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
        if (prefs.getBoolean("dont_show_again", false) || (!runWithoutPlayStore && !isPlayStoreInstalled())) {
            return;
        }
        long now = System.currentTimeMillis();
        long firstLaunch = prefs.getLong("first_launch", now);
        long lastPrompt = prefs.getLong("last_prompt", 0);
        int launches = prefs.getInt("launches", 0) + 1;
        int launchesSincePrompt = prefs.getInt("launches_since_prompt", 0) + 1;
        boolean due = lastPrompt == 0
                ? launches >= minLaunches && now - firstLaunch >= minDays * DAY_MS
                : launchesSincePrompt >= minLaunchesUntilPrompt && now - lastPrompt >= minDaysUntilPrompt * DAY_MS;
        SharedPreferences.Editor editor = prefs.edit().putLong("first_launch", firstLaunch).putInt("launches", launches);
        if (due) {
            editor.putLong("last_prompt", now).putInt("launches_since_prompt", 0).commit();
            showDialog(prefs);
        } else {
            editor.putInt("launches_since_prompt", launchesSincePrompt).commit();
        }
    }

    private void showDialog(final SharedPreferences prefs) {
        new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dont_show_again", true).commit();
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            Log.e("RateMeMaybe", "no store app", e);
                        }
                    }
                })
                .setNeutralButton("Not now", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dont_show_again", true).commit();
                    }
                })
                .show();
    }

    private boolean isPlayStoreInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
