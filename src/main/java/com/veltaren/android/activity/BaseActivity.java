/*
 * Base of the app's screens. onCreate injects fields, then handles push-notification extras only
 * on a fresh start. The lifecycle callbacks keep a LifecycleHelper and EventBus registration in
 * step with the activity. It also offers shared actions: settings, whose logout result starts
 * LogoutActivity; opening a URL or the market page; and finding the logged-in user from the
 * session, the API or the stored id.
 */
package com.veltaren.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veltaren.android.LogoutActivity;
import com.veltaren.android.MiniAppSettingsActivity;
import com.veltaren.android.R;
import com.veltaren.android.SettingsActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;

import javax.inject.Inject;

import retrofit.RetrofitError;

/**
 * Base of the app's activities: fills injected fields before subclass code runs, registers
 * subscribers on the EventBus while started and reports the lifecycle to its LifecycleHelper.
 */
public abstract class BaseActivity extends FragmentActivity implements LifecycleProvider {
    /**
     * Request code used by openSettings; onActivityResult looks for the logout flag only on
     * results carrying it.
     */
    private static final int SETTINGS_REQUEST_CODE = 1020;

    @Inject protected UdemyApplication udemyApplication;
    @Inject protected CourseModel courseModel;

    private final LifecycleHelper lifecycleHelper = new LifecycleHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the fields are set before any subclass or
        // restored-state code runs.
        UdemyApplication.getObjectGraph().inject(this);
        super.onCreate(savedInstanceState);
        lifecycleHelper.onCreate(savedInstanceState);
        // Extras of a push notification's intent: the tab to open, or a page to show first.
        Intent intent = getIntent();
        // Only on a fresh start (no saved state), so recreation does not repeat it; the value is
        // stored in "UserInfo" for later screens.
        if (savedInstanceState == null && intent.hasExtra("open_index")) {
            getSharedPreferences("UserInfo", MODE_PRIVATE).edit()
                    .putString("open_index", intent.getStringExtra("open_index")).commit();
        }
        // redirect_main_app wins over redirect_url when both are present.
        if (savedInstanceState == null && intent.getBooleanExtra("redirect_main_app", false)) {
            openMainAppMarketPage();
        } else if (savedInstanceState == null && intent.getStringExtra("redirect_url") != null) {
            openUrl(intent.getStringExtra("redirect_url"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration comes before the listeners hear onVisible; in onStop, unregistration comes
        // after they hear onInvisible.
        if (hasEventMethods(this)) {
            EventBus.getDefault().register(this);
        }
        lifecycleHelper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
        if (hasEventMethods(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        lifecycleHelper.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logout runs only when the settings result carries ACTION_LOGOUT equal to 1; a missing
        // extra reads as 0.
        if (requestCode == SETTINGS_REQUEST_CODE && data != null
                && data.getIntExtra(SettingsActivity.ACTION_LOGOUT, 0) == 1) {
            startActivity(new Intent(this, LogoutActivity.class));
        }
    }

    @Override
    public LifecycleHelper getLifecycleHelper() {
        return lifecycleHelper;
    }

    public boolean isVisible() {
        // True between onStart and onStop.
        return lifecycleHelper.getState() == State.visible;
    }

    /**
     * Runs off the main thread. Uses the session's user, else asks the API with the stored token;
     * a refused token gives null, while other failures fall back to the user stored at login.
     */
    public User getLoggedInUser() {
        User user = udemyApplication.getLoggedInUser();
        if (user != null) {
            return user;
        }
        try {
            return UdemyApplication.get(LoginNetworkService.class).getMe();
        } catch (Throwable t) {
            L.e(t);
            // A 401 means the stored token was refused, so null is returned without falling back;
            // any other failure continues to the stored user.
            if (t instanceof RetrofitError && ((RetrofitError) t).getResponse() != null
                    && ((RetrofitError) t).getResponse().getStatus() == 401) {
                return null;
            }
        }
        // The id saved at login, or 0 when none was saved.
        long userId = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE)
                .getLong("com.veltaren.android.sa.learnPythonProgrammi.user.id", 0);
        user = UdemyApplication.get(UserModel.class).load(userId);
        if (user != null) {
            // Caching the user in the session lets the next call return at the first check without
            // a network call.
            udemyApplication.setLoggedInUser(user);
            udemyApplication.initForUser(user);
        }
        return user;
    }

    public void openSettings() {
        // The mini app opens the variant without purchase restore; both report back under
        // SETTINGS_REQUEST_CODE.
        Class<?> settings = getResources().getBoolean(R.bool.is_mini_app)
                ? MiniAppSettingsActivity.class : SettingsActivity.class;
        startActivityForResult(new Intent(this, settings), SETTINGS_REQUEST_CODE);
    }

    public void openMainAppMarketPage() {
        openUrl("market://details?id=com.veltaren.android");
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * EventBus refuses to register an object without public onEvent methods.
     */
    static boolean hasEventMethods(Object subscriber) {
        // getMethods lists public methods, inherited ones included, so any public method named
        // like onEventMainThread counts.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().startsWith("onEvent")) {
                return true;
            }
        }
        return false;
    }
}
