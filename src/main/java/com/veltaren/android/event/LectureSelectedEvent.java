/*
 * Identifies a selected lecture by id, with a flag for the discover curriculum.
 */
package com.veltaren.android.event;

public class LectureSelectedEvent {
    public final long lectureId;
    private final boolean isDiscoverCurriculum;

    public LectureSelectedEvent(long lectureId) {
        // Defaults isDiscoverCurriculum to false.
        this(lectureId, false);
    }

    public LectureSelectedEvent(long lectureId, boolean isDiscoverCurriculum) {
        this.lectureId = lectureId;
        this.isDiscoverCurriculum = isDiscoverCurriculum;
    }
}
