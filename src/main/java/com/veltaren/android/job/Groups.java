/*
 * Builds job group keys by putting a one-letter type tag before an id or suffix: course(42) gives
 * "c42" and discover("math") gives "dmath".
 */
package com.veltaren.android.job;

public class Groups {
    public static final String COURSES   = "c";
    public static final String DISCOVER  = "d";
    public static final String LECTURES  = "l";
    public static final String PAYMENT   = "p";

    public static String course(long courseId) {
        return COURSES + courseId;
    }

    /**
     * An empty suffix gives "d", the same string as DISCOVER.
     */
    public static String discover(String suffix) {
        return DISCOVER + suffix;
    }

    public static String lecture(long lectureId) {
        return LECTURES + lectureId;
    }
}
