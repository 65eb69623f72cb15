/*
 * Job that fetches a course's full details from the API, writes the course and its curriculum into
 * the local database, then posts a CourseUpdatedEvent for that course id. It runs at user-facing
 * priority in a group keyed by the course id.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseUpdatedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class GetCourse extends LifecycleBoundJob {
    public long courseId;

    /**
     * These fields are transient, so they are not serialized with the job and have to be set again
     * by injection.
     */
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient CourseModel courseModel;
    @Inject transient EventBus eventBus;


    public GetCourse(long courseId) {
        super(true, Groups.course(courseId));
        this.courseId = courseId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    protected void onSafeRun() throws Exception {
        // An exception here ends the run before any write or event.
        final Course course = udemyApi.getCourseDetails(courseId);
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                courseModel.setCourseWithCurriculum(course);
            }
        });
        // Posted only after runSyncDbBlock returns.
        eventBus.post(new CourseUpdatedEvent(courseId));
    }

    @Override
    protected void onCancel() {

    }

    /**
     * Retries every failure except those matched by isNotAuthException.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuthException(throwable);
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }
}
