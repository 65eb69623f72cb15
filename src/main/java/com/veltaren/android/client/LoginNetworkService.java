/*
 * Signs a user in with one of three credentials (email and password, a Facebook token or a Google+
 * token), stores the returned bearer token and then loads the signed-in user into local state.
 * Each successful login runs saveToken, which writes the token and then calls getMe; getMe fetches
 * the user and passes it to UserModel, shared preferences, the application object, analytics and
 * an event call. Every public method makes blocking network calls through the injected API client.
 * Failure handling differs: login, signup and getMe rethrow, while the Facebook and Google+
 * variants log and return false.
 */
package com.veltaren.android.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.model.AccessToken;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;

import java.security.InvalidParameterException;
import java.util.TimeZone;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class LoginNetworkService {
    @Inject
    UserModel userModel;
    @Inject
    UdemyApplication udemyApplication;

    @Inject
    UdemyAPI.UdemyAPIClient udemyAPIClient;

    private Context context;

    @Inject
    LoginNetworkService(UdemyApplication application) {
        context = application.getApplicationContext();

    }

    /**
     * Returns true or throws; it never returns false, because any failure from the token call,
     * saveToken or getMe propagates.
     */
    public boolean login(String email, String password) throws Throwable {
        try {
            AccessToken tokenObject = udemyAPIClient.getAccessToken(email, password);

            saveToken(tokenObject);
            return true;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Any Throwable, including a null token rejected by saveToken, is logged and turned into
     * false.
     */
    public boolean loginWithFacebook(String facebookToken) {
        try {
            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromFacebookToken(facebookToken);

            saveToken(tokenObject);
            return true;
        } catch (Throwable e) {
            L.e(e);
            return false;
        }
    }

    public boolean loginWithGooglePlus(String googlePlusToken) {
        try {
            // The client id string resource is encoded as UTF-8 bytes, then Base64, and sent with
            // the Google+ token.
            String base64ClientId = Base64.encodeToString(udemyApplication.getString(R.string.udemy_gp_client_id).getBytes("UTF-8"), Base64.DEFAULT);
            AccessToken tokenObject = udemyAPIClient.getAccessTokenFromGooglePlusToken(googlePlusToken, base64ClientId);

            saveToken(tokenObject);
            return true;
        } catch (Throwable e) {
            L.e(e);
        }
        return false;
    }

    private void saveToken(AccessToken tokenObject) throws Throwable {
        // A null token is rejected before anything is written, so no empty token is ever stored.
        if (tokenObject == null) throw new InvalidParameterException("AccessToken object should not be null");

        SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("com.veltaren.android.sa.learnPythonProgrammi.user.bearer_token", tokenObject.getToken());
        // commit writes synchronously, so the token is on disk before the static copy is set and
        // getMe runs.
        editor.commit();

        UdemyAPIConstants.bearerToken = tokenObject.getToken();

        getMe();
    }

    /**
     * The device's default time zone ID, such as America/New_York, is sent with the form. Success
     * only creates the account; no token is saved.
     */
    public Boolean signup(String fullname, String email, String password) throws Throwable {
        try {
            udemyAPIClient.signup(fullname, email, password, TimeZone.getDefault().getID());
        } catch (Throwable t) {
            throw t;
        }

        return true;
    }

    // INTERNAL API SYNCHRONOUS CALL
    public User getMe() throws Throwable {
        try {
            // A failure at any later step leaves the earlier steps done, such as the saved user
            // and the written preferences.
            User user = udemyAPIClient.getMe();
            userModel.saveUser(user);

            SharedPreferences settings = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // getId returns an object that is unboxed here, so a user without an id fails at this
            // point.
            editor.putLong("com.veltaren.android.sa.learnPythonProgrammi.user.id", user.getId());
            // This flag is set to true on every successful fetch, whatever the user data holds.
            editor.putBoolean("com.veltaren.android.sa.learnPythonProgrammi.can_buy_courses", true);
            editor.commit();

            udemyApplication.setLoggedInUser(user);
            // A blank or null email is not stored, and any value stored earlier stays.
            if (StringUtils.isNotBlank(user.getEmail())) {
                udemyApplication.addToSharedPref("com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_email", user.getEmail());
            }
            // Logged In user voice
            String loggedInUserSSO = udemyAPIClient.postUserVoiceSSO();
            // The value from postUserVoiceSSO is kept only when it is not blank.
            if (StringUtils.isNotBlank(loggedInUserSSO)) {
                udemyApplication.addToSharedPref("com.veltaren.android.sa.learnPythonProgrammi.user.logged_in_user_uservoice_sso", loggedInUserSSO);
            }
            // Mixpanel
            MixpanelHelper.identifyUser(udemyApplication.mLoggedUserEmail, udemyApplication.getLoggedInUser());

            // Runs after setLoggedInUser and the analytics call, with the same user object.
            udemyApplication.initForUser(user);

            // The user id is sent as a decimal string with a null third argument.
            udemyApplication.sendEventToBE("7001", user.getId().toString(), null);

            return user;
        } catch (Throwable t) {
            throw t;
        }

    }

}
