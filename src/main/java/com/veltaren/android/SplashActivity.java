/*
 * Splash screen that runs before the app's real entry point. onCreate records install and open
 * counts, sends analytics, picks the main or mini-app layout and locks phones to portrait. onStart
 * and onStop own a downsampled, centre-cropped background bitmap, which exists only while the
 * activity is started. onResume waits 1600 ms and then, if the activity is still visible, routes
 * the user. With a stored bearer token it looks up the logged-in user on a background task and
 * opens the courses screen or the login walkthrough. Without a token it clears the token and email
 * and goes straight to the walkthrough.
 */
package com.veltaren.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;

import com.kopfgeldjaeger.ratememaybe.RateMeMaybe;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.MainActivity;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.service.DownloadManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity {
    @Inject
    UserModel userModel;
    @Inject
    JobExecuter jobExecuter;
    @Inject
    DownloadManager downloadManager;
    @Inject
    UdemyApplication udemyApplication;
    @Inject
    LoginNetworkService loginNetworkService;
    /**
     * A new Handler is created on each onResume; it only delays the routing step.
     */
    Handler handler;

    private ViewGroup viewGroup;
    /**
     * Set in onStart and recycled and nulled in onStop, so it never outlives a start/stop pair.
     */
    private Bitmap  bitmap;


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // udemyApplication must already be injected here, or this line throws a
        // NullPointerException.
        SharedPreferences sharedPrefs = udemyApplication.getSharedPreferences("UserInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The key is absent only on a first launch, or after the app data has been cleared.
        // Writing 1 to it makes the install events, the rating reset and the install date fire
        // once.
        if (!sharedPrefs.contains("UdemyInstalledBefore")) {
            udemyApplication.sendToMixpanel("Install", null);
            udemyApplication.sendEventToBE("7000", null, null);
            editor.putInt("UdemyInstalledBefore", 1);
            RateMeMaybe.resetData(this);
            if (udemyApplication.mobileAppTracker != null) {
                udemyApplication.mobileAppTracker.trackInstall();
            }
            if (udemyApplication.mMixpanel != null) {
                Date currentDateTime = new Date();
                SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd-yyyy HH:mm");
                udemyApplication.mMixpanel.getPeople().set("install_date", dateFormatter.format(currentDateTime));
            }
        }

        // For example, a stored 4 becomes 5 in the application and is written back as 5.
        // commitEditor also persists the install flag put into the same editor above, and it does
        // so on a background thread.
        int openCount = sharedPrefs.getInt("open_count", 0);
        udemyApplication.setOpenCount(openCount + 1);
        editor.putInt("open_count", udemyApplication.getOpenCount());
        udemyApplication.commitEditor(editor);
        udemyApplication.sendEventToBE("7003", null, null);
        udemyApplication.sendToMixpanel("Open application", null);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (udemyApplication.isMainApp()) {
            setContentView(R.layout.activity_splash);
        } else {
            setContentView(R.layout.activity_mini_app_splash);
        }

        // Phones are pinned to portrait; tablets keep whatever orientation the manifest or system
        // gives them.
        if (!(getResources().getBoolean(R.bool.is_tablet))) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // May be null if the chosen layout has no view with this id, which is why onStart and
        // onStop check it.
        viewGroup = (ViewGroup) findViewById(R.id.splash_root);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The drawable is detached before the bitmap is recycled, so the view never draws a
        // recycled bitmap.
        if (viewGroup != null) {
            viewGroup.setBackgroundDrawable(null);
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Decoded again on every start, because onStop recycled the previous one.
        bitmap = decodeSampledBitmapFromResource(this, getResources(), R.raw.chalkboard);
        if (viewGroup != null) {
            viewGroup.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 1600 ms delay, routing happens only if isVisible() returns true at
                // that moment.
                if (isVisible()) {
                    SharedPreferences sharedPreferences =
                            UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    // A stored token means an earlier login. The token and email are copied into
                    // memory before the user lookup, which runs with them.
                    if (sharedPreferences.contains("com.veltaren.android.sa.learnPythonProgrammi.user.bearer_token")) {
                        UdemyAPIConstants.bearerToken = sharedPreferences.getString("com.veltaren.android.sa.learnPythonProgrammi.user.bearer_token", null);
                        udemyApplication.mLoggedUserEmail = sharedPreferences.getString("com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_email", null);
                        new SafeAsyncTask<User>(SplashActivity.this) {
                            @Override
                            protected User onSafeRun() throws Throwable {
                                try {
                                    // A failure while looking for leftover downloads is logged and
                                    // swallowed, so it cannot block routing.
                                    downloadManager.findZombieDownloads();
                                } catch (Throwable t) {
                                    L.e(t);
                                }
                                return SplashActivity.this.getLoggedInUser();
                            }

                            // A failed lookup goes to the login walkthrough, as a missing user does.
                            @Override
                            protected void onSafeThrowable(Throwable throwable) {
                                openLoginWalkthrough();
                            }

                            @Override
                            protected void onSafeResult(User user) {
                                // A null user, just like a thrown error, sends the user to the
                                // walkthrough instead of the courses screen.
                                if (user != null) {
                                    openMyCourses();
                                } else {
                                    openLoginWalkthrough();
                                }
                            }
                        }.execute();
                    } else {
                        // Clears any in-memory token and email left from an earlier session, so
                        // the walkthrough starts logged out.
                        UdemyAPIConstants.bearerToken = null;
                        udemyApplication.mLoggedUserEmail = null;
                        openLoginWalkthrough();
                    }
                }
            }
        }, 1600);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!(getResources().getBoolean(R.bool.is_tablet))) {
            // After a configuration change, phones get SENSOR_PORTRAIT, which allows both portrait
            // directions, unlike the fixed PORTRAIT set in onCreate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    protected void openLoginWalkthrough() {
        UdemyAPIConstants.bearerToken = null;

        Intent welcomeActivity = new Intent(this, LoginWalkthroughActivity.class);
        startActivity(welcomeActivity);

        finish();
    }

    /**
     * The main app opens MainActivity. A mini app opens the dashboard for the single course whose
     * id comes from resources, tagged "mini-app". Both branches finish the splash.
     */
    protected void openMyCourses() {
        if (udemyApplication.isMainApp()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, CourseDashboardActivity.class);
            intent = CourseDashboardActivity.setArguments(intent, getResources().getInteger(R.integer.mini_app_course_id), "mini-app");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Targets one fifth of the screen in each dimension, decodes at the sample size for that
     * target, then returns a centred crop of twice the target, clamped to the decoded size. A null
     * activity or a resource that cannot be decoded makes it throw.
     */
    public static Bitmap decodeSampledBitmapFromResource(Activity activity, Resources res, int resId) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Integer division; on a 1080x1920 screen the target is 216x384.
        int width = size.x / 5;
        int height = size.y / 5;

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, width, height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap decodedBitmap =  BitmapFactory.decodeResource(res, resId, options);
        // The crop is twice the target, 432x768 in the example, and shrinks to the decoded size if
        // the decoded image is smaller.
        width *= 2;
        height *= 2;
        if (width > decodedBitmap.getWidth()) {
            width = decodedBitmap.getWidth();
        }
        if (height > decodedBitmap.getHeight()) {
            height = decodedBitmap.getHeight();
        }

        // Worked example: a 2048x2048 image with target 216x384 gets inSampleSize 5. BitmapFactory
        // rounds that down to 4, giving 512x512. The crop becomes 432x512, taken from
        // x=(512-432)/2=40 and y=0.
        return Bitmap.createBitmap(decodedBitmap, (decodedBitmap.getWidth() - width)/2, (decodedBitmap.getHeight() - height)/2,  width, height);
    }

    /**
     * Returns 1 when the raw image already fits inside the request. Otherwise it returns the
     * smaller of the two rounded ratios. It reads only outWidth and outHeight, so a bounds-only
     * decode must have filled options first.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 600x400 image against 216x384. 400 > 384, so heightRatio is round(1.04) = 1
        // and widthRatio is round(2.78) = 3, and the result is 1.
        if ((height > reqHeight) || (width > reqWidth)) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }
}
