/*
 * Background job that enrolls the current user in a free course, stores it as one of their courses
 * and announces the outcome on the event bus. In a non-main app build it then queues a GetCourse
 * job for the same course.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class EnrollCourseJob extends UdemyBaseJob {

    @Inject UdemyAPI.UdemyAPIClient udemyAPIClient;
    @Inject UdemyApplication udemyApplication;
    @Inject JobExecuter jobExecuter;
    @Inject CourseModel courseModel;
    @Inject EventBus eventBus;

    private long courseId;
    public EnrollCourseJob(final long courseId) {
        super(true, false, Groups.PAYMENT);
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
        // Stays false unless both the API call and the save finish.
        Boolean result = false;
        try {
            final Course course = udemyAPIClient.enrollFreeCourse(courseId);
            course.setIsMyCourse(true);
            courseModel.saveMyCourse(course);
            result = true;
        } catch (Throwable t) {
            L.e(t);
        } finally {
            // Posting in finally means listeners get one CourseEnrollCompleteEvent whether or not
            // enrollment worked.
            eventBus.post(new CourseEnrollCompleteEvent(courseId, result));
        }

        // This check runs after the finally block, so the GetCourse job is queued whatever the
        // enrollment result was.
        if (!udemyApplication.isMainApp()) {
            // add job to get the course so it's in the local db
            jobExecuter.addJob(new GetCourse(courseId));
        }
    }

    @Override
    protected void onCancel() {
    }

    /**
     * Retries every failure except the one isNotAuthException matches.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuthException(throwable);
    }
}
