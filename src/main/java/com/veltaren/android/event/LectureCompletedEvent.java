/*
 * Pairs a Lecture with a goToNextLecture flag; both are final, set in the constructor and read
 * through getters.
 */
package com.veltaren.android.event;

import com.veltaren.android.dao.model.Lecture;

public class LectureCompletedEvent {
    private final boolean goToNextLecture;
    private final Lecture lecture;

    public LectureCompletedEvent(boolean goToNextLecture, Lecture lecture) {
        this.goToNextLecture = goToNextLecture;
        this.lecture = lecture;
    }

    public boolean isGoToNextLecture() {
        return goToNextLecture;
    }

    public Lecture getLecture() {
        return lecture;
    }
}
