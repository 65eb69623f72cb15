/*
 * Extends LifecycleBoundJob and does its work in onSafeRun. It fetches a course's lecture list and
 * stamps each lecture with the course id. In one runSyncDbBlock it saves the lectures and clears
 * the cached curriculum of the stored course, and then it posts CurriculumUpdatedEvent.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.CurriculumUpdatedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * Fetches a course's curriculum, saves its lectures under the course and posts a
 * CurriculumUpdatedEvent.
 */
public class UpdateCurriculum extends LifecycleBoundJob {
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient LectureModel lectureModel;
    @Inject transient CourseModel courseModel;
    @Inject transient EventBus eventBus;

    private final long courseId;

    public UpdateCurriculum(long courseId) {
        // Shares its course group with UpdateCourseProgress, so the queue runs the two jobs for
        // the same course one after the other.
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
    protected void onSafeRun() throws Exception {
        // An empty curriculum skips the loop but still reaches saveLectures and the event.
        final List<Lecture> curriculum = udemyApi.getCurriculum(courseId);
        // Each lecture gets the course id before saving, so the saved rows belong to this course
        // whatever the response held.
        for (Lecture lecture : curriculum) {
            lecture.setCourseId(courseId);
        }
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                lectureModel.saveLectures(curriculum);
                // A stored course drops its cached curriculum, so the next read loads the new one.
                Course course = courseModel.getCourse(courseId);
                // When the course itself is not stored, only the lectures are saved.
                if (course != null) {
                    course.setCurriculum(null);
                }
            }
        });
        eventBus.post(new CurriculumUpdatedEvent(courseId));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuthException(throwable);
    }
}
