/*
 * Stand-in for Google Play services' token source (com.google.android.gms.auth.GoogleAuthUtil).
 * Nothing is contacted: the token for an account is "local:<account>", which the local course
 * server accepts.
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope, Bundle extras)
            throws IOException, GoogleAuthException {
        return "local:" + accountName;
    }
}
