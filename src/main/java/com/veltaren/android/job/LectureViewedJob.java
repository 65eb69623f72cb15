/*
 * Reports to the server that a lecture was viewed, then posts a LectureViewedEvent with the
 * lecture id. Unlike the mark-complete job, onAdded stores nothing locally, so there is nothing to
 * undo on cancel. onRun skips lectures that are missing or not in an enrolled course.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.LectureViewedEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class LectureViewedJob extends UdemyBaseJob {
    @Inject
    transient LectureModel lectureModel;
    @Inject
    transient UdemyAPI.UdemyAPIClient apiClient;
    @Inject
    transient EventBus eventBus;
    /**
     * Only the id is kept in the job's state; the lecture itself is transient and is re-read
     * through getLecture when the job runs.
     */
    private long lectureId;
    private transient Lecture _lecture;

    public LectureViewedJob(Lecture lecture) {
        super(true, true, Groups.lecture(lecture.getId()));
        lectureId = lecture.getId();
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Retried on any failure except the one matched by isNotAuthException.
        return !isNotAuthException(throwable);
    }

    @Override
    protected void onCancel() {
        // nothing to do
    }

    private Lecture getLecture() {
        if (_lecture == null) {
            _lecture = lectureModel.getLecture(lectureId);
        }
        return _lecture;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Lecture lecture = getLecture();
        if (lecture == null) {
            L.e("cannot find the lecture for viewed job :/");
            return;
        }
        if (lecture.getCourse().getIsMyCourse() == null || !lecture.getCourse().getIsMyCourse()) {
            // this is not an enrolled course
            return;
        }

        // An exception here propagates out of onRun, and the event is posted only after the API
        // call has returned.
        apiClient.postViewed(lecture.getId());
        eventBus.post(new LectureViewedEvent(lecture.getId()));
    }
}
