/*
 * Reports whether enrolling in one course succeeded, keeping the course id with the result.
 */
package com.veltaren.android.event;

public class CourseEnrollCompleteEvent {
    private final long courseId;
    private final boolean successful;

    public CourseEnrollCompleteEvent(long courseId, Boolean successful) {
        this.courseId = courseId;
        // A null Boolean counts as failure.
        this.successful = successful != null && successful;
    }

    public long getCourseId() {
        return courseId;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
