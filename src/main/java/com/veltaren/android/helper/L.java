/*
 * All output goes to Android's Log under one tag, and the throwable variants pass the exception
 * along so its stack trace is logged.
 */
package com.veltaren.android.helper;

import android.util.Log;

/**
 * Static log wrapper; messages are format strings, formatted only when arguments are given.
 */
public class L {

    private static final String TAG = "App";

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(Throwable t, String format, Object... args) {
        Log.e(TAG, format(format, args), t);
    }

    private static String format(String format, Object... args) {
        // With no arguments, the text is logged as is, so a stray % cannot make String.format
        // throw; a null format logs "null".
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }
}
