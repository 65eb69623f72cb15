package com.veltaren.android.client.helper;

public class UdemyAPIConstants {
    /**
     * OAuth token of the logged-in user; null or blank when nobody is logged in.
     */
    public static String bearerToken;
}
