/*
 * Application object that sets up shared app state and then serves as a static access point for
 * it. onCreate stores the instance, builds the object graph, takes the job executer from it,
 * starts crash reporting on a background thread, sets up Mixpanel and subscribes to connectivity
 * events. Other code reaches the graph and this object through static getters, which return null
 * until onCreate has run. The app caches network state and device network info until a
 * ConnectivityUpdatedEvent clears them. It also holds the logged-in user and its email, and sends
 * analytics to Mixpanel and, through queued jobs, to the backend.
 */
package com.veltaren.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.StrictMode;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mobileapptracker.MobileAppTracker;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.dao.model.DeviceNetworkInfo;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.di.MainModule;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.helper.AnalyticsHelper;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.helper.NetworkHelper;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.job.GetCourseCategoriesJob;
import com.veltaren.android.job.GetDiscoverStructureJob;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.RestorePurchasesJob;
import com.veltaren.android.job.SendMobileTrackingEventJob;

import dagger.ObjectGraph;

import de.greenrobot.event.EventBus;

import java.util.Map;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

import org.json.JSONObject;

public class UdemyApplication extends Application {
    /**
     * Taken from the object graph in onCreate, not injected; it is null until then.
     */
    JobExecuter jobExecuter;

    private User loggedInUser;
    private static UdemyApplication instance;
    private static ObjectGraph objectGraph;
    private DeviceNetworkInfo deviceNetworkInfo;

    /**
     * Updated only when haveNetworkConnection recomputes, so it reflects that last check and is
     * false before any check.
     */
    private Boolean isWifi = false;
    /**
     * null means not yet computed; onEvent resets it to null.
     */
    private Boolean cachedNetworkState;
    private int openCount;
    public MixpanelAPI mMixpanel;
    public MobileAppTracker mobileAppTracker;
    public String mLoggedUserEmail;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance and graph are assigned first, because getInstance, get and the code started
        // below depend on them.
        instance = this;
        objectGraph = ObjectGraph.create(new MainModule());
        jobExecuter = objectGraph.get(JobExecuter.class);
        checkForCrashes();
        registerForMixpanel();
        objectGraph.get(EventBus.class).register(this, ConnectivityUpdatedEvent.class);
    }

    /**
     * Keeps mLoggedUserEmail in step when the login-email key is written. Unlike commitEditor,
     * this commits on the caller's thread.
     */
    public void addToSharedPref(String key, String value) {
        if ("com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_email".equals(key)) {
            this.mLoggedUserEmail = value;
        }
        SharedPreferences sharedPref = instance.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, never on production
        // devices.
        mMixpanel.flush();
    }

    private void enableStrictMode() {
        new Handler().postAtFrontOfQueue(new Runnable() {
            public void run() {
                get(DBHelper.class);
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectAll()
                        .penaltyLog()
                        .build());
            }
        });
    }

    public static ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    public static UdemyApplication getInstance() {
        return instance;
    }

    /**
     * The tracker is built on a background thread, so mobileAppTracker stays null until that
     * finishes; callers check it for null before use.
     */
    public void registerForMobileAppTracking(final Context context) {
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                mobileAppTracker = new MobileAppTracker(context, getString(R.string.mobile_app_tracker_advertiser_id),
                                getString(R.string.mobile_app_tracker_conversion_key));
            }
        });
    }

    private void registerForMixpanel() {
        // The distinct id is used both for events and for the people profile, before push handling
        // and profile properties are set.
        mMixpanel = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_production_token));
        mMixpanel.identify(mMixpanel.getDistinctId());
        mMixpanel.getPeople().identify(mMixpanel.getDistinctId().toString());
        mMixpanel.getPeople().initPushHandling(getString(R.string.udemy_google_sender_id));
        mMixpanel.getPeople().set("app_name", getString(R.string.app_name));
        mMixpanel.getPeople().set("package_name", getString(R.string.package_name));

    }

    private void checkForCrashes() {
        // Registration runs off the calling thread, and any Throwable is dropped so that a
        // crash-reporting failure cannot break startup. Both listener flags return true, so
        // reports upload automatically with device data.
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = getString(R.string.hockey_app_production_id);

                    CrashManager.register(UdemyApplication.this, appId, new CrashManagerListener() {
                        @Override
                        public boolean includeDeviceData() {
                            return true;
                        }

                        @Override
                        public void onCrashesSent() {
                            super.onCrashesSent();
                            L.d("SENT CRASH");
                        }

                        @Override
                        public void onCrashesNotSent() {
                            super.onCrashesNotSent();
                            L.d("COULD NOT SENT CRASH");
                        }

                        @Override
                        public boolean shouldAutoUploadCrashes() {
                            return true;
                        }
                    });
                } catch (Throwable t) {
                    //do nothing.
                }
            }
        });
    }

    /**
     * Throws a NullPointerException if called before onCreate has built the graph.
     */
    public static <T> T get(Class<T> klass) {
        return objectGraph.get(klass);
    }

    /**
     * Clears both caches so the next haveNetworkConnection or getNetworkInfo call reads fresh
     * values.
     */
    public void onEvent(ConnectivityUpdatedEvent event) {
        deviceNetworkInfo = null;
        cachedNetworkState = null;
    }

    /**
     * Example: with Wi-Fi connected it returns true and sets isWifi true; on mobile data it
     * returns true with isWifi false; with no active network it returns false. Ethernet and WiMAX
     * count as Wi-Fi.
     */
    public boolean haveNetworkConnection() {
        Boolean state = cachedNetworkState;
        if (state == null) {
            ConnectivityManager cm =
                    (ConnectivityManager) UdemyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            state = ni != null && ni.isConnectedOrConnecting();
            if (state) {
                if (ni.getType() == ConnectivityManager.TYPE_WIFI ||
                        ni.getType() == ConnectivityManager.TYPE_ETHERNET ||
                        ni.getType() == ConnectivityManager.TYPE_WIMAX) {
                    isWifi = true;
                } else {
                    isWifi = false;
                }
            } else {
                isWifi = false;
            }
            cachedNetworkState = state;
        }
        return state;
    }

    public Boolean isConnectedThroughWifi() {
        return isWifi;
    }

    /**
     * Only the main app queues these jobs, and restore purchases is queued with a delay argument
     * of 30000.
     */
    public void initForUser(User user) {
        if (isMainApp()) {
            jobExecuter.addJob(new GetFraudUserJob(user.getId()));
            jobExecuter.addJob(new GetDiscoverStructureJob());
            jobExecuter.addJob(new GetCourseCategoriesJob());
            jobExecuter.addJob(new RestorePurchasesJob(false), 30000);
        }
    }

    public User getLoggedInUser() {
        return this.loggedInUser;
    }

    /**
     * A null argument is ignored, so clearLoggedInUser is the only way to drop the user, and that
     * leaves mLoggedUserEmail as it was.
     */
    public void setLoggedInUser(User loggedInUser) {
        if (loggedInUser != null) {
            this.loggedInUser = loggedInUser;
            this.mLoggedUserEmail = loggedInUser.getEmail();
            MixpanelHelper.identifyUser(this.mLoggedUserEmail, this.loggedInUser);
        }
    }

    public void clearLoggedInUser() {
        this.loggedInUser = null;
    }

    /**
     * Any error, including a null mMixpanel, is logged instead of thrown, so analytics cannot
     * break the caller.
     */
    public void sendToMixpanel(String eventName, JSONObject eventParameters) {
        try {
            mMixpanel.track(eventName, MixpanelHelper.addDefaults(eventParameters));
        } catch(Throwable t) {
            L.e(t);
        }
    }

    /**
     * Builds the payload on a background thread and queues it as a job. Extras are stored as a
     * JSON string, not a nested object; for example {"a":"1"} becomes "{\"a\":\"1\"}". A null or
     * empty map stores "" instead.
     */
    public void sendEventToBE(final String eventName,
                              final String userId,
                              final Map<String, String> paramsMap) {
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject eventPayload = AnalyticsHelper.getDeviceParameters(userId);
                    if (paramsMap != null && paramsMap.size() > 0) {
                        JSONObject extrasPayload = new JSONObject();
                        for (String key : paramsMap.keySet()) {
                            extrasPayload.put(key, paramsMap.get(key));
                        }
                        eventPayload.put("extras", extrasPayload.toString());
                    } else {
                        eventPayload.put("extras", "");
                    }
                    jobExecuter.addJob(new SendMobileTrackingEventJob(eventName, eventPayload.toString()));
                } catch (Throwable t) {
                    L.e(t);
                }
            }
        });
    }

    /**
     * Sends event "7001" with the user's id when a user is set, or with null when none is, and
     * tags the app tracker with that id when the tracker exists.
     */
    public void onLogin() {
        if (getLoggedInUser() != null) {
            jobExecuter.addJob(new SendMobileTrackingEventJob("7001",
                    AnalyticsHelper.getDeviceParameters(getLoggedInUser().getId().toString()).toString()));
            if (mobileAppTracker != null) {
                mobileAppTracker.setUserId(getLoggedInUser().getId().toString());
            }
        } else {
            jobExecuter.addJob(new SendMobileTrackingEventJob("7001",
                    AnalyticsHelper.getDeviceParameters(null).toString()));
        }
        sendToMixpanel("Login", null);
    }

    public DeviceNetworkInfo getNetworkInfo() {
        if (deviceNetworkInfo == null) {
            // Falls back to eth0 when wlan0 gives an empty address. The result is cached until the
            // next connectivity event.
            String macAddress = NetworkHelper.getMACAddress("wlan0");
            if (macAddress.isEmpty()) {
                macAddress = NetworkHelper.getMACAddress("eth0");
            }
            String ipAddress = NetworkHelper.getIPAddress(true);
            deviceNetworkInfo = new DeviceNetworkInfo(macAddress, ipAddress);
        }
        return deviceNetworkInfo;
    }

    public boolean isMainApp() {
        // The app counts as the main app unless the is_mini_app resource is true.
        return (!getResources().getBoolean(R.bool.is_mini_app));
    }

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public void commitEditor(final SharedPreferences.Editor editor) {
        // The commit runs on a background thread so the disk write stays off the caller's thread;
        // the caller never sees whether it succeeded.
        ThreadHelper.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }
}
