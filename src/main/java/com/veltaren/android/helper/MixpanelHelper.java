/*
 * Builds the JSONObject property maps attached to Mixpanel analytics events, and pushes user
 * identity to Mixpanel's people profile. The course-based builders all go through
 * summarizeCourseInfo, which turns a displayed price string into a numeric price and a bucket
 * label. The lecture and dashboard builders start from that map and add their own keys.
 * addDefaults reads the logged-in email and app flavour from the application singleton, and
 * identifyUser writes super properties and profile fields before flushing. Most builders log and
 * swallow exceptions, returning whatever map they had built so far.
 */
package com.veltaren.android.helper;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelHelper {

    /**
     * Wraps a search keyword under "keyword"; if the put fails, the failure is logged and an empty
     * object is returned.
     */
    public static JSONObject getSearchParameters(String keyword) {
        JSONObject props = new JSONObject();

        try {
            props.put("keyword", keyword);
        } catch (Throwable T) {
            L.e(T);
        }
        return props;
    }

    public static JSONObject getCategoryParameters(String category) {
        JSONObject props = new JSONObject();

        try {
            props.put("category", category);
        } catch (Throwable T) {
            L.e(T);
        }
        return props;
    }

    /**
     * Reports the regular price only: in-app purchase is forced off, so summarizeCourseInfo never
     * reads the "0" passed as in-app text. Returns null for a null course.
     */
    public static JSONObject getCourseParams(final Course course) {
        if (course != null) {
            return summarizeCourseInfo(course.getId().toString(), course.getOriginalPriceText(), false, "0");
        }

        return null;
    }

    /**
     * Unlike getCourseParams, this passes the course's in-app flag and in-app price text, so an
     * in-app course is reported at its in-app price.
     */
    public static JSONObject getCourseExtendedParams(final Course course) {
        if (course != null) {
            return summarizeCourseInfo(course.getId().toString(), course.getOriginalPriceText(),
                    course.getIsInAppPurchaseEnabled(), course.getInAppPurchasePriceText());
        }

        return null;
    }

    /**
     * Starts from the course map and adds the lecture's id and asset type. On any exception, the
     * map as filled up to that point is returned.
     */
    public static JSONObject getLectureParams(final Lecture lecture) {
        JSONObject props = new JSONObject();
        try {
            Course course = lecture.getCourse();
            props = getCourseParams(course);
            props.put("lectureId", lecture.getId());
            props.put("lectureType", lecture.getAssetType());
        } catch (Throwable T) {
            L.e(T);
        }
        return props;
    }

    /**
     * Returns the course map plus the caller's source string under "source".
     */
    public static JSONObject getCourseDashboardParams(final Course course, final String source) {
        JSONObject props = new JSONObject();
        try {
            props = getCourseParams(course);
            props.put("source", source);
        } catch (Throwable T) {
            L.e(T);
        }
        return props;
    }

    /**
     * Same as getCourseDashboardParams, but built on the extended map, so in-app price data is
     * included.
     */
    public static JSONObject getCourseExtendedDashboardParams(final Course course, final String source) {
        JSONObject props = new JSONObject();
        try {
            props = getCourseExtendedParams(course);
            props.put("source", source);
        } catch (Throwable T) {
            L.e(T);
        }
        return props;
    }

    /**
     * Adds properties shared by every event to the given map, creating a map when null is passed,
     * and returns the object it filled.
     */
    public static JSONObject addDefaults(JSONObject props) {
        if (props == null) {
            props = new JSONObject();
        }

        // The email is sent as mp_name_tag only when someone is logged in.
        if (UdemyApplication.getInstance().mLoggedUserEmail != null) {
            try {
                props.put("mp_name_tag", UdemyApplication.getInstance().mLoggedUserEmail);
            } catch (Throwable throwable) {
                L.e(throwable);
            }
        }

        // is this a mobile study app?
        if (!UdemyApplication.getInstance().isMainApp()) {
            try {
                // app_name is added only when isMainApp is false, using the string resource
                // resolved through the application instance.
                props.put("app_name", UdemyApplication.getInstance().getString(R.string.app_name));
            } catch (Throwable throwable) {
                L.e(throwable);
            }
        }
        return props;
    }

    /**
     * Does nothing for a null user. The username goes into super properties, which are attached to
     * later events, and also into the people profile.
     */
    public static void identifyUser(String username, User user) {
        if (user != null) {
            MixpanelAPI mixpanel = UdemyApplication.getInstance().mMixpanel;
            try {
                JSONObject properties = new JSONObject();
                properties.put("email", username);
                properties.put("mp_name_tag", username);
                // registerSuperPropertiesOnce leaves super properties that are already set
                // unchanged, so a later login does not overwrite an email registered earlier.
                mixpanel.registerSuperPropertiesOnce(properties);
            } catch (Throwable T) {
                L.e(T);
            }
            mixpanel.getPeople().set("userId", user.getId().toString());
            mixpanel.getPeople().set("email", username);
            if (user.getTitle() != null) {
                mixpanel.getPeople().set("name", user.getTitle());
            }

            Date now = new Date();
            // last_login is formatted as month-day-year with a 24-hour time, in the device's
            // default time zone.
            SimpleDateFormat sdfDate = new SimpleDateFormat("MM-dd-yyyy HH:mm");
            String strDate = sdfDate.format(now);
            mixpanel.getPeople().set("last_login", strDate);

            // Flushes so the queued profile updates are sent now instead of at the library's next
            // scheduled upload.
            mixpanel.flush();
        }
    }

    /**
     * Summarizes a purchase result for analytics. If the response has no result, the object stays
     * empty. Otherwise a missing course or a missing logged-in user is reported as id 0.
     */
    public static JSONObject checkoutResponse(final PaymentController.PurchaseResponse purchaseResponse, final Course course) {
        JSONObject checkoutResponse = new JSONObject();
        try {
            if (purchaseResponse.getResult() != null) {
                checkoutResponse.put("message", purchaseResponse.getResult().getMessage());
                checkoutResponse.put("response", purchaseResponse.getResult().getResponse());
                if (course != null) {
                    checkoutResponse.put("courseId", course.getId().longValue());
                } else {
                    checkoutResponse.put("courseId", 0);
                }
                if (UdemyApplication.getInstance().getLoggedInUser() != null) {
                    checkoutResponse.put("userId", UdemyApplication.getInstance().getLoggedInUser().getId().longValue());
                } else {
                    checkoutResponse.put("userId", 0);
                }
            }
        } catch (JSONException e) {
            L.e(e);
        }

        return checkoutResponse;
    }

    /**
     * Turns the price text into a numeric string and a bucket label. When in-app is enabled, the
     * in-app text replaces the regular price; a blank regular price becomes "0". Example: "$19.99"
     * becomes price "19.99", which parses to 19.99 and lands in "15-50".
     */
    private static JSONObject summarizeCourseInfo(String courseId, String price, boolean isInAppPurchaseEnabled,
                                           String inAppPurchasePriceText) {
        JSONObject props = new JSONObject();

        if (isInAppPurchaseEnabled) {
            price = inAppPurchasePriceText;
        } else if (StringUtils.isBlank(price)) {
            price = "0";
        }

        // strip the leading "$"; prices without it count as 0
        if (!price.contains("$")) {
            price = "0";
        } else {
            price = price.substring(1);
        }

        String priceRange = "0";

        // determine price range for reporting
        float priceFloat = Float.parseFloat(price);
        // Each bucket includes its upper bound: exactly 15 gives "0-15", and 15.01 gives "15-50".
        if (priceFloat == 0.0f) {
            priceRange = "0";
        } else if (priceFloat > 0 && priceFloat <= 15) {
            priceRange = "0-15";
        } else if (priceFloat > 15 && priceFloat <= 50) {
            priceRange = "15-50";
        } else if (priceFloat > 50 && priceFloat <= 100) {
            priceRange = "50-100";
        } else if (priceFloat > 100 && priceFloat <= 500) {
            priceRange = "100-500";
        } else if (priceFloat > 500) {
            priceRange = "500+";
        }

        try {
            props.put("courseId", courseId);
            props.put("price", price);
            props.put("priceRange", priceRange);
            props.put("isInAppCourse", isInAppPurchaseEnabled ? 1 : 0); // stored as 0/1
        } catch (Throwable T) {
            L.e(T);
        }

        return props;
    }
}
