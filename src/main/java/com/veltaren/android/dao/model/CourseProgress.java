package com.veltaren.android.dao.model;

import java.util.Map;

/**
 * Progress of one course: per lecture id a map with "status" and "completionRatio", and the next
 * lecture to take.
 */
public class CourseProgress {
    private Map<Long, Map<String, String>> lectures_progress;
    private Lecture next_lecture;

    public Map<Long, Map<String, String>> getLectures_progress() {
        return lectures_progress;
    }

    public Lecture getNext_lecture() {
        return next_lecture;
    }
}
