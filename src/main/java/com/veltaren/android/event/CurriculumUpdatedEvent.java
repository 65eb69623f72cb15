/*
 * Carries one course id as a public final field, with no getter.
 */
package com.veltaren.android.event;

public class CurriculumUpdatedEvent {
    public final long courseId;

    public CurriculumUpdatedEvent(long courseId) {
        this.courseId = courseId;
    }
}
