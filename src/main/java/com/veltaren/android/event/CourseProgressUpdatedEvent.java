/*
 * Carries one course id, fixed at construction and exposed through getCourseId.
 */
package com.veltaren.android.event;

public class CourseProgressUpdatedEvent {
    private final long courseId;

    public CourseProgressUpdatedEvent(long courseId) {
        this.courseId = courseId;
    }

    public long getCourseId() {
        return courseId;
    }
}
