/*
 * Captures a tag and a System.nanoTime start mark when constructed.
 */
package com.veltaren.android.helper;

public class Perf {
    private final long start;
    private final String tag;

    public Perf(String tag) {
        this.tag = tag;
        start = System.nanoTime();
    }

    public void logStep(String txt) {
    }
}
