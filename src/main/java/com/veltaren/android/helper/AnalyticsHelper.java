/*
 * Builds a flat JSONObject of device, app, locale, time and network facts plus the given user id.
 * Each value is read fresh on every call from the application singleton, system settings, the
 * default locale and time zone, and Build.
 */
package com.veltaren.android.helper;

import android.os.Build;
import android.provider.Settings;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.DeviceNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Device and app fields sent with backend tracking events; keys are the form fields of
 * UdemyAPIClient.postEvent.
 */
public class AnalyticsHelper {

    public static JSONObject getDeviceParameters(String userId) {
        JSONObject params = new JSONObject();
        // Any failure, such as the package lookup throwing, is logged and stops the filling; the
        // caller still gets the object with the keys put so far.
        try {
            UdemyApplication app = UdemyApplication.getInstance();
            String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            DeviceNetworkInfo networkInfo = app.getNetworkInfo();
            TimeZone timeZone = TimeZone.getDefault();
            params.put("a_id", androidId);
            params.put("app_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
            params.put("appid", app.getPackageName());
            params.put("mac", networkInfo.getMacAddress());
            // The same Android ID is sent under both a_id and udid.
            params.put("udid", androidId);
            params.put("lang", Locale.getDefault().getLanguage());
            params.put("app_name", app.getString(R.string.app_name));
            // getOffset is in milliseconds and includes daylight saving at the current instant;
            // for UTC+05:30, 19800000 / 1000 gives "19800".
            params.put("gmtoffset", String.valueOf(timeZone.getOffset(System.currentTimeMillis()) / 1000));
            params.put("country", Locale.getDefault().getCountry());
            params.put("timezone", timeZone.getID());
            params.put("device", Build.MODEL);
            params.put("system_name", "Android");
            params.put("ip_address", networkInfo.getIpAddress());
            // JSONObject.put with a null value removes the name, so a null userId leaves user_id
            // out.
            params.put("user_id", userId);
            params.put("system_version", Build.VERSION.RELEASE);
            params.put("ate", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
        } catch (Throwable t) {
            L.e(t);
        }
        return params;
    }
}
