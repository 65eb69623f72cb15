/*
 * Network job at sync priority that parses its stored JSON payload when it runs and passes each
 * known field, with the event id, to the backend's postEvent call. Any failure except HTTP 401
 * makes the job rerun.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Sends one tracking event to the backend; the payload is the JSON of
 * AnalyticsHelper.getDeviceParameters plus "extras".
 */
public class SendMobileTrackingEventJob extends UdemyBaseJob {
    /**
     * transient keeps the client out of Java serialization of the job; only the event id and
     * payload string are part of its state.
     */
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;

    private final String eventId;
    private final String payloadJson;

    public SendMobileTrackingEventJob(String eventId, String payloadJson) {
        super(true);
        this.eventId = eventId;
        this.payloadJson = payloadJson;
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // A malformed payload makes this constructor throw JSONException, which is not a 401, so
        // shouldReRunOnThrowable returns true for it.
        JSONObject p = new JSONObject(payloadJson);
        // optString with a null fallback passes null for each key missing from the payload; values
        // that are present but are not strings are passed in their string form.
        udemyApi.postEvent(eventId, p.optString("a_id", null), p.optString("app_version", null),
                p.optString("appid", null), p.optString("mac", null), p.optString("udid", null),
                p.optString("lang", null), p.optString("app_name", null), p.optString("gmtoffset", null),
                p.optString("country", null), p.optString("timezone", null), p.optString("device", null),
                p.optString("system_name", null), p.optString("ip_address", null), p.optString("v_id", null),
                p.optString("user_id", null), p.optString("system_version", null), p.optString("ate", null),
                p.optString("extras", null));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuthException(throwable);
    }
}
