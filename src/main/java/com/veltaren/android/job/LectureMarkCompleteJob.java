/*
 * Marks a lecture completed or started, first locally and then on the server. onAdded records the
 * wanted status as a pending update, saves it and posts an event at once. onRun later checks that
 * this job's status is still the pending one. It then calls the API, moves the pending value into
 * the stored status and posts the event again. Jobs for the same lecture share the group from
 * Groups.lecture, and only the job whose status matches the pending update does any network work.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.LectureMarkedAsCompleteEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class LectureMarkCompleteJob extends UdemyBaseJob {
    @Inject
    transient LectureModel lectureModel;
    @Inject
    transient UdemyAPI.UdemyAPIClient apiClient;
    @Inject
    transient EventBus eventBus;

    /**
     * Kept transient and rebuilt from lectureId by getLecture, so only the id, flag and status
     * string are part of the job's serialized state.
     */
    private transient Lecture _lecture;
    private String progressStatus;
    private boolean isMarkedAsCompleted;
    private long lectureId;

    public LectureMarkCompleteJob(Lecture lecture, boolean isMarkedAsCompleted) {
        super(true, true, Groups.lecture(lecture.getId()));
        this.lectureId = lecture.getId();
        this.isMarkedAsCompleted = isMarkedAsCompleted;
        if (isMarkedAsCompleted) {
            this.progressStatus = "completed";
        } else {
            this.progressStatus = "started";
        }
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Only the exception matched by isNotAuthException stops retries; every other throwable
        // re-runs the job.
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
        getLecture().setProgressStatusUpdate(progressStatus);
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                lectureModel.saveLecture(getLecture());
            }
        });
        eventBus.post(new LectureMarkedAsCompleteEvent(isMarkedAsCompleted, getLecture()));
    }

    @Override
    public void onRun() throws Throwable {
        final Lecture lecture = getLecture();
        if (lecture == null) {
            L.e("cannot find the lecture for mark completed job :/");
            return;
        }
        if (lecture.getCourse().getIsMyCourse() == null || !lecture.getCourse().getIsMyCourse()) {
            L.e("this is not an enrolled course");
            return;
        }

        // Example: marking a lecture complete and then uncomplete in quick succession leaves the
        // pending update at started, so the first job, holding completed, returns below without
        // calling the API.
        String updatedProgressStatus = lecture.getProgressStatusUpdate();
        // skip if the pending update is missing or belongs to another job
        if (updatedProgressStatus == null || !updatedProgressStatus.equals(progressStatus)) {
            return;
        }
        String currentProgressStatus = lecture.getProgressStatus();
        // if it is already saved, it will not run
        if (currentProgressStatus != null && currentProgressStatus.equals(updatedProgressStatus)) {
            return;
        }
        // The lecture is saved before the network call. If the API call throws, the job is retried
        // unless isNotAuthException matches, and the pending update stays in place for the next
        // run.
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                lectureModel.saveLecture(lecture);
            }
        });

        if (isMarkedAsCompleted) {
            apiClient.postCompleted(lecture.getId());
        } else {
            apiClient.postUncompleted(lecture.getId());
        }
        runSyncDbBlock(new Runnable() {
            public void run() {
                lecture.setProgressStatus(progressStatus);
                lecture.setProgressStatusUpdate(null);
                lectureModel.saveLecture(lecture);
            }
        });
        eventBus.post(new LectureMarkedAsCompleteEvent(isMarkedAsCompleted, lecture));
    }
}
