/*
 * Pairs a Lecture with a markedAsCompleted flag; both are final and set once in the constructor.
 */
package com.veltaren.android.event;

import com.veltaren.android.dao.model.Lecture;

public class LectureMarkedAsCompleteEvent {
    private final boolean markedAsCompleted;
    private final Lecture lecture;

    public LectureMarkedAsCompleteEvent(boolean markedAsCompleted, Lecture lecture) {
        this.markedAsCompleted = markedAsCompleted;
        this.lecture = lecture;
    }

    public Lecture getLecture() {
        return lecture;
    }
}
