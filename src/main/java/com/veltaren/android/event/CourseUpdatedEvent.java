/*
 * Exposes a single course id as a public final field.
 */
package com.veltaren.android.event;

public class CourseUpdatedEvent {
    public final long courseId;

    public CourseUpdatedEvent(long courseId) {
        this.courseId = courseId;
    }
}
