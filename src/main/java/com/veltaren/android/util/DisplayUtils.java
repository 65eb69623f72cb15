/*
 * Reads the display width, in pixels, from the context's resource display metrics.
 */
package com.veltaren.android.util;

import android.content.Context;

public class DisplayUtils {
    /**
     * Display width in pixels.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
