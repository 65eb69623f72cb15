/*
 * Shows the app's settings screen as one list of preferences, with buttons for legal pages,
 * support, logout and restoring purchases. onCreate injects dependencies from the object graph,
 * builds the preference list and wires every button. Restoring purchases queues a job and shows a
 * progress dialog; the result comes back as an EventBus event, which reaches this screen only
 * between onStart and onStop. Both logout and the Up button finish with RESULT_OK and an
 * ACTION_LOGOUT extra that tells the caller which one happened. Two preference listeners write
 * changed values straight into DownloadManager fields.
 */
package com.veltaren.android;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.view.View;

import com.veltaren.android.event.RestorePurchaseEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.RestorePurchasesJob;
import com.veltaren.android.service.DownloadManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * A {@link android.preference.PreferenceActivity} that presents a set of application settings as a
 * single list.
 * <p>
 * See <a href="http://developer.android.com/design/patterns/settings.html"> Android Design:
 * Settings</a> for design guidelines and the <a
 * href="http://developer.android.com/guide/topics/ui/settings.html">Settings API Guide</a> for more
 * information on developing a Settings UI.
 */
public class SettingsActivity extends PreferenceActivity {
  /**
   * These keys must match keys in the preference XML, because findPreference results are used
   * without a null check.
   */
  public static final String PREFERENCE_HIDE_FINISHED_COURSES = "hide_finished_courses";
  public static final String PREFERENCE_DOWNLOAD_PROGRESS_NOTIFICATION =
      "enable_download_progress_notification";
  public static final String PREFERENCE_REMOTE_PUSH_NOTIFICATIONS = "enable_remote_push_notifications";

  public static final String PREFERENCE_AUTO_START = "lecture_playback_auto_start";
  public static final String PREFERENCE_CONTINUE_FROM_LEFT = "lecture_playback_continue_from";
  public static final String PREFERENCE_AUTO_NEXT_LECTURE = "lecture_playback_auto_next_lecture";
  public static final String PREFERENCE_DOWNLOAD_WWAN = "download_on_wwan";

  /**
   * Result-intent extra key: 1 means the user confirmed logout, and 0 means they left through the
   * Up button.
   */
  public static final String ACTION_LOGOUT = "logout_action";
  private static final boolean ALWAYS_SIMPLE_PREFS = false;
  @Inject
  DownloadManager downloadManager;
  /**
   * A preference value change listener that accepts every change without further action.
   */
  private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
      return true;
    }
  };

  /**
   * Holds the latest confirmation or information dialog, so it can be closed before a new one
   * replaces it and again in onStop.
   */
  private AlertDialog alertDialog;

  private ProgressDialog restoreDialog;
  @Inject
  UdemyApplication udemyApplication;
  @Inject
  JobExecuter jobExecuter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens right after super.onCreate, so the fields are set before any click handler
    // or preference listener below can read them.
    UdemyApplication.getObjectGraph().inject(this);

    // The layout must be set before the findViewById calls below, because the buttons come from
    // activity_settings.
    setContentView(R.layout.activity_settings);
    setupSimplePreferencesScreen();
    UdemyApplication.getInstance().sendToMixpanel("View settings page", null);

    getActionBar().setDisplayHomeAsUpEnabled(true);

    findViewById(R.id.settings_terms_of_service).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent browserIntent =
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.veltaren.com/static/terms/"));
        startActivity(browserIntent);
      }
    });

    findViewById(R.id.settings_privacy_policy).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent browserIntent =
            new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.veltaren.com/static/privacy/"));
        startActivity(browserIntent);
      }
    });

    findViewById(R.id.settings_support).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        UdemyApplication.getInstance().sendToMixpanel("Support button clicked", null);
        // If no token is stored under this key, getString returns null and string concatenation
        // puts the text "null" into the sso query parameter.
        String loggedUserSSO = UdemyApplication.getInstance().getSharedPreferences("UserInfo", MODE_PRIVATE).getString(
            "com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_uservoice_sso", null);
        Intent browserIntent =
            new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://support.veltaren.com/knowledgebase/topics/46207-students-android-app?sso="
                    + loggedUserSSO));
        startActivity(browserIntent);
      }
    });

    findViewById(R.id.settings_logout).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Closes any dialog still showing before the field is replaced, so only one dialog is
        // tracked at a time.
        dismissAlertDialog();
        alertDialog =
            new AlertDialog.Builder(SettingsActivity.this)
                .setTitle(getString(R.string.warning))
                .setMessage(getString(R.string.logout_confirmation))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    Intent resultIntent = new Intent();
                    // Extra value 1 tells the caller that logout was confirmed; finish then
                    // returns control to it.
                    resultIntent.putExtra(ACTION_LOGOUT, 1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                  }
                }).setNegativeButton(R.string.no, null).show();

      }
    });

    findViewById(R.id.settings_restore_purchase).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // When online, the job is queued and the progress dialog stays up until onEventMainThread
        // or onStop dismisses it. When offline, only an information dialog is shown and no job
        // runs.
        if (udemyApplication.haveNetworkConnection()) {
          jobExecuter.addJob(new RestorePurchasesJob(true));
          restoreDialog = new ProgressDialog(SettingsActivity.this);
          restoreDialog.setMessage(getString(R.string.restoring_courses));
          restoreDialog.show();
        } else {
          dismissAlertDialog();
          alertDialog =
              new AlertDialog.Builder(SettingsActivity.this).setTitle(R.string.information)
                  .setMessage(R.string.no_internet_connection)
                  .setPositiveButton(R.string.ok, null).show();
        }
      }
    });
    // Phones are locked to portrait, while devices whose is_tablet resource is true keep normal
    // rotation.
    if (!getResources().getBoolean(R.bool.is_tablet))
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
  }

  /**
   * EventBus calls this on the main thread once the restore job posts its result. restoreDialog
   * is null when the screen was left and shown again while the job ran, because onStop clears it.
   */
  public void onEventMainThread(RestorePurchaseEvent event) {
    if (restoreDialog != null) restoreDialog.dismiss();
    // A size of zero or less keeps the no-courses text; a size of 3, for example, formats
    // num_of_courses_to_restore with 3.
    String message = getString(R.string.no_courses_to_restore);
    if (event.getSize() > 0) message =
        getString(R.string.num_of_courses_to_restore, event.getSize());
    new AlertDialog.Builder(this).setTitle(R.string.information).setMessage(message)
        .setPositiveButton(R.string.ok, null).show();

  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registration here pairs with unregistration in onStop, so restore events are delivered only
    // while the screen is visible. Any failure is swallowed so the screen still opens.
    try {
      EventBus.getDefault().register(this);
    } catch (Throwable e) {
      // we don't fail for this error
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing restoreDialog here is what lets onEventMainThread tell that the dialog from before
    // the stop is gone.
    if (restoreDialog != null) {
      restoreDialog.dismiss();
      restoreDialog = null;
    }
    if (alertDialog != null) {
      alertDialog.dismiss();
      alertDialog = null;
    }
    try {
      EventBus.getDefault().unregister(this);
    } catch (Throwable e) {
      // we don't fail for this error
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

  }

  /**
   * The field is cleared only while the dialog is still showing; a dialog closed by its own
   * buttons stays referenced until it is replaced or onStop runs.
   */
  private void dismissAlertDialog() {
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
      alertDialog = null;
    }
  }

  /**
   * Shows the simplified, single-pane settings UI if it should be shown.
   */
  @SuppressWarnings("deprecation")
  private void setupSimplePreferencesScreen() {
    // isSimplePreferences returns true, so this method never returns early.
    if (!isSimplePreferences(this))
      return;

    // In the simplified UI, fragments are not used at all and we instead
    // use the older PreferenceActivity APIs.

    // Add 'lecture playback' preferences.
    PreferenceCategory fakeHeader = new PreferenceCategory(this);
    fakeHeader.setTitle(R.string.pref_header_lecture_playback);
    addPreferencesFromResource(R.xml.pref_lecture_playback);

    // All seven keys get the pass-through listener. A preference holds only one change listener,
    // so the two listeners set below replace it for the WWAN and progress-notification keys.
    bindPreferenceSummaryToValue(findPreference(PREFERENCE_AUTO_START));
    bindPreferenceSummaryToValue(findPreference(PREFERENCE_CONTINUE_FROM_LEFT));
    bindPreferenceSummaryToValue(findPreference(PREFERENCE_AUTO_NEXT_LECTURE));
    bindPreferenceSummaryToValue(findPreference(PREFERENCE_HIDE_FINISHED_COURSES));
    bindPreferenceSummaryToValue(findPreference(PREFERENCE_DOWNLOAD_WWAN));
    bindPreferenceSummaryToValue(findPreference(PREFERENCE_DOWNLOAD_PROGRESS_NOTIFICATION));
    bindPreferenceSummaryToValue(findPreference(PREFERENCE_REMOTE_PUSH_NOTIFICATIONS));

    // Stop the running download when mobile-data downloads get disabled while not on Wi-Fi.
    findPreference(PREFERENCE_DOWNLOAD_WWAN)
        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
          public boolean onPreferenceChange(final Preference preference, Object newValue) {
            boolean is3gDownloadEnabled = (Boolean) newValue;
            // Only a switch to false while connected but not on Wi-Fi sets the stop flag; on Wi-Fi
            // or offline, nothing happens. Returning true lets the new value be saved.
            if (udemyApplication.haveNetworkConnection() && !udemyApplication.isConnectedThroughWifi() && !is3gDownloadEnabled) downloadManager.stopCurrentDownloadOperation = true;
            return true;
          }
        });

    findPreference(PREFERENCE_DOWNLOAD_PROGRESS_NOTIFICATION)
        .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
          public boolean onPreferenceChange(final Preference preference, Object newValue) {
            boolean isDownloadNotificationEnabled = (Boolean) newValue;
            // Mirrors the new value into DownloadManager, so it takes effect without
            // DownloadManager reading the preferences again.
            downloadManager.isDownloadNotificationEnabled = isDownloadNotificationEnabled;
            return true;
          }
        });

  }

  /** {@inheritDoc} */
  @Override
  public boolean onIsMultiPane() {
    // isSimplePreferences is always true, so this returns false and the screen is never split into
    // panes.
    return isXLargeTablet(this) && !isSimplePreferences(this);
  }

  /**
   * Helper method to determine if the device has an extra-large screen. For example, 10" tablets are extra-large.
   */
  private static boolean isXLargeTablet(Context context) {
    // The mask keeps only the screen-size bits of screenLayout, which are then compared with the
    // extra-large size constant.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  /**
   * Determines whether the simplified settings UI should be shown. It is always shown.
   */
  private static boolean isSimplePreferences(Context context) {
    return true;
  }

  /** {@inheritDoc} */
  @Override
  @TargetApi(11)
  public void onBuildHeaders(List<Header> target) {
    // With simple preferences always on, the headers XML is never loaded and the target list stays
    // empty.
    if (!isSimplePreferences(this)) {
      loadHeadersFromResource(R.xml.pref_headers, target);
    }
  }

  /**
   * Attaches the shared change listener to the preference.
   * 
   * @see #sBindPreferenceSummaryToValueListener
   */
  private static void bindPreferenceSummaryToValue(Preference preference) {
    // Set the listener to watch for value changes.
    preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);
  }

  /** {@inheritDoc} */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The Up button also returns RESULT_OK, but with extra 0, so the caller does not log out.
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        Intent resultIntent = new Intent();
        resultIntent.putExtra(ACTION_LOGOUT, 0);
        setResult(RESULT_OK, resultIntent);
        finish();
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  /**
   * Loads pref_general with no change listeners attached.
   */
  @TargetApi(11)
  public static class GeneralPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.pref_general);
    }

  };


  /**
   * Being a static nested class, this fragment cannot reach the activity's injected fields, so
   * only the pass-through listeners are attached and the two DownloadManager listeners from the
   * simple screen are missing.
   */
  @TargetApi(11)
  public static class LecturePlaybackPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.pref_lecture_playback);

      bindPreferenceSummaryToValue(findPreference(PREFERENCE_AUTO_START));
      bindPreferenceSummaryToValue(findPreference(PREFERENCE_CONTINUE_FROM_LEFT));
      bindPreferenceSummaryToValue(findPreference(PREFERENCE_AUTO_NEXT_LECTURE));
      bindPreferenceSummaryToValue(findPreference(PREFERENCE_HIDE_FINISHED_COURSES));
      bindPreferenceSummaryToValue(findPreference(PREFERENCE_DOWNLOAD_WWAN));
      bindPreferenceSummaryToValue(findPreference(PREFERENCE_DOWNLOAD_PROGRESS_NOTIFICATION));
      bindPreferenceSummaryToValue(findPreference(PREFERENCE_REMOTE_PUSH_NOTIFICATIONS));
    }
  }

}
