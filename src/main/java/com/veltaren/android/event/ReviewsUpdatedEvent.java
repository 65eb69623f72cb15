/*
 * Pairs a course id with a Pagination object, both fixed at construction.
 */
package com.veltaren.android.event;

import com.veltaren.android.dao.model.Pagination;

public class ReviewsUpdatedEvent {
    private final Long courseId;
    private final Pagination pagination;

    public ReviewsUpdatedEvent(long courseId, Pagination pagination) {
        // The long argument is boxed into the Long field, so getCourseId never returns null.
        this.courseId = courseId;
        this.pagination = pagination;
    }

    public Long getCourseId() {
        return courseId;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
