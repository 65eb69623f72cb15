/*
 * Carries a lecture id as a boxed Long, which may be null.
 */
package com.veltaren.android.event;

public class LectureViewedEvent {
    private final Long lectureId;

    public LectureViewedEvent(Long lectureId) {
        this.lectureId = lectureId;
    }

    public Long getLectureId() {
        return lectureId;
    }
}
