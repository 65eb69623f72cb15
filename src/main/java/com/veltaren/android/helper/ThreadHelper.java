/*
 * Dispatches Runnables to the main thread through a Handler created per call, or to one static
 * cached thread pool that every caller shares.
 */
package com.veltaren.android.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread through its Handler, or on a shared background pool.
 */
public class ThreadHelper {

    /**
     * A cached pool reuses idle threads and starts a new one whenever none is free, so background
     * tasks do not queue behind a fixed thread count.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void executeOnBackgroundThread(Runnable runnable) {
        background.execute(runnable);
    }

    public static void executeOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void executeOnMainThread(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
