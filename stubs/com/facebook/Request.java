/*
 * Stand-in for the Facebook SDK 3 Graph request (com.facebook.Request). Nothing is contacted:
 * executing answers at once with a Response that holds no graph object.
 */
package com.facebook;

import android.content.Context;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Callback callback;

    private Request(Callback callback) {
        this.callback = callback;
    }

    public static Request newCustomAudienceThirdPartyIdRequest(Session session, Context context, Callback callback) {
        return new Request(callback);
    }

    public Response executeAndWait() {
        Response response = new Response(null);
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }
}
