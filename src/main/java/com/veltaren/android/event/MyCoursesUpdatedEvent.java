/*
 * Carries three values set once: a success flag, a prefetched flag and a total course count.
 */
package com.veltaren.android.event;

public class MyCoursesUpdatedEvent {
    private final boolean success;
    private final boolean prefetched;
    private final int totalCourseCount;

    public MyCoursesUpdatedEvent(boolean success, boolean prefetched, int totalCourseCount) {
        this.success = success;
        this.prefetched = prefetched;
        this.totalCourseCount = totalCourseCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isPrefetched() {
        return prefetched;
    }
}
