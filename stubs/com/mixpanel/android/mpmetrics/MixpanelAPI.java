/*
 * Stand-in for the Mixpanel analytics client (com.mixpanel.android.mpmetrics.MixpanelAPI).
 * Nothing is sent: it keeps the ids, super properties, events and people properties it is given
 * and reports them through android.util.Log; flush reports and drops the queued events.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MixpanelAPI {
    private static final String TAG = "MixpanelAPI";
    private static final Map<String, MixpanelAPI> instances = new HashMap<String, MixpanelAPI>();

    private final String token;
    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> events = new ArrayList<JSONObject>();
    private final People people = new People();
    private String distinctId = UUID.randomUUID().toString();

    private MixpanelAPI(String token) {
        this.token = token;
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            instances.put(token, instance);
        }
        return instance;
    }

    public synchronized String getDistinctId() {
        return distinctId;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
        Log.d(TAG, "identify " + distinctId);
    }

    public synchronized void registerSuperPropertiesOnce(JSONObject properties) {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!superProperties.has(key)) {
                    superProperties.put(key, properties.get(key));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "registerSuperPropertiesOnce", e);
        }
        Log.d(TAG, "super properties " + superProperties);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        try {
            JSONObject event = new JSONObject(superProperties.toString());
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, properties.get(key));
                }
            }
            event.put("event", eventName);
            event.put("distinct_id", distinctId);
            events.add(event);
            Log.d(TAG, "track " + event);
        } catch (JSONException e) {
            Log.e(TAG, "track " + eventName, e);
        }
    }

    public synchronized void flush() {
        Log.d(TAG, "flush " + events.size() + " events for token " + token);
        events.clear();
    }

    public People getPeople() {
        return people;
    }

    public class People {
        private final Map<String, Object> properties = new HashMap<String, Object>();
        private String peopleDistinctId, pushSenderId;

        public synchronized void identify(String distinctId) {
            peopleDistinctId = distinctId;
            Log.d(TAG, "people identify " + distinctId);
        }

        public synchronized void initPushHandling(String senderId) {
            pushSenderId = senderId;
            Log.d(TAG, "people push sender " + senderId);
        }

        public synchronized void set(String property, Object value) {
            properties.put(property, value);
            Log.d(TAG, "people " + peopleDistinctId + " set " + property + "=" + value);
        }
    }
}
