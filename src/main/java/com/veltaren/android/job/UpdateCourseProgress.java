/*
 * Network job that fetches the user's progress in one course and writes it through the course
 * model inside runSyncDbBlock. CourseProgressUpdatedEvent is posted only after that write returns,
 * so listeners read stored data. Any failure other than HTTP 401 reruns the whole sequence.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.CourseProgress;
import com.veltaren.android.event.CourseProgressUpdatedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Fetches the user's progress in a course, stores it on the course's lectures and next lecture,
 * and posts a CourseProgressUpdatedEvent.
 */
public class UpdateCourseProgress extends UdemyBaseJob {
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient CourseModel courseModel;
    @Inject transient EventBus eventBus;

    private final long courseId;

    public UpdateCourseProgress(long courseId) {
        // UpdateCurriculum uses the same Groups.course(courseId) group, and the job queue runs
        // jobs of one group one at a time, so the two never overlap for a course.
        super(true, Groups.course(courseId));
        this.courseId = courseId;
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Fetched before the database block; if this call throws, nothing is stored and no event
        // is posted.
        final CourseProgress courseProgress = udemyApi.getCourseProgress(courseId);
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                courseModel.setCourseProgress(courseId, courseProgress);
            }
        });
        eventBus.post(new CourseProgressUpdatedEvent(courseId));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuthException(throwable);
    }
}
