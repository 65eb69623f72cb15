package com.veltaren.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.event.CourseProgressUpdatedEvent;
import com.veltaren.android.event.CourseUpdatedEvent;
import com.veltaren.android.event.LectureMarkedAsCompleteEvent;
import com.veltaren.android.event.LectureViewedEvent;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.helper.AnalyticsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {
    private JobTestSupport jobs;
    private CourseModel courseModel;
    private LectureModel lectureModel;

    @Before
    public void setUp() throws Throwable {
        jobs = new JobTestSupport();
        jobs.login();
        courseModel = UdemyApplication.get(CourseModel.class);
        lectureModel = UdemyApplication.get(LectureModel.class);
    }

    @After
    public void tearDown() {
        jobs.close();
    }

    @Test
    public void enrolledCourseIsListedAndItsLectureProgressReachesTheServer() throws Exception {
        final long courseId = freeCourse();
        assertTrue(jobs.run(new EnrollCourseJob(courseId), CourseEnrollCompleteEvent.class,
                e -> e.getCourseId() == courseId).isSuccessful());
        assertTrue(courseModel.getCourse(courseId).getIsMyCourse());

        assertTrue(jobs.run(new UpdateMyCourses(), MyCoursesUpdatedEvent.class, e -> true).isSuccess());
        assertTrue(courseModel.getMyCourses().stream().anyMatch(c -> c.getId() == courseId));

        jobs.run(new GetCourse(courseId), CourseUpdatedEvent.class, e -> e.courseId == courseId);
        Lecture lecture = lectureModel.getCurriculum(courseId).stream().filter(Lecture::isTypeLecture).findFirst().get();
        final long lectureId = lecture.getId();
        jobs.run(new LectureViewedJob(lecture), LectureViewedEvent.class, e -> e.getLectureId() == lectureId);

        jobs.run(new LectureMarkCompleteJob(lecture, true), LectureMarkedAsCompleteEvent.class,
                e -> e.getLecture().getId() == lectureId);
        JobTestSupport.waitFor(() -> lectureModel.getLecture(lectureId).getProgressStatusUpdate() == null);

        // The local status is set back; the server's progress brings "completed" back.
        lecture = lectureModel.getLecture(lectureId);
        lecture.setProgressStatus("started");
        lectureModel.saveLecture(lecture);
        jobs.run(new UpdateCourseProgress(courseId), CourseProgressUpdatedEvent.class, e -> e.getCourseId() == courseId);
        assertEquals("completed", lectureModel.getLecture(lectureId).getProgressStatus());

        UdemyApplication.get(JobExecuter.class).addJob(new ProgressUpdatedJob(lecture, 30, 100));
        JobTestSupport.waitFor(() -> Integer.valueOf(30).equals(lectureModel.getLecture(lectureId).getStartPosition()));
    }

    @Test
    public void trackingEventAndFraudCheckReachTheServer() throws Exception {
        String payload = AnalyticsHelper.getDeviceParameters("1001").toString();
        assertTrue(JobTestSupport.inject(new SendMobileTrackingEventJob("7000", payload)).safeRun(1));

        final SharedPreferences prefs = UdemyApplication.getInstance().getSharedPreferences("UserInfo", 0);
        final String key = "com.veltaren.android.sa.learnPythonProgrammi.can_buy_courses";
        prefs.edit().putBoolean(key, false).commit();
        UdemyApplication.get(JobExecuter.class).addJob(new GetFraudUserJob(1001L));
        JobTestSupport.waitFor(() -> prefs.getBoolean(key, false));
    }

    @Test
    public void notAuthenticatedStopsRetriesAndOtherFailuresRetry() throws Exception {
        // safeRun returns true when the job is done and false when the queue must run it again.
        assertFalse(JobTestSupport.inject(new UpdateCourseProgress(987654321L)).safeRun(1));

        long courseId = freeCourse();
        String token = UdemyAPIConstants.bearerToken;
        UdemyAPIConstants.bearerToken = "not-a-token";
        try {
            assertTrue(JobTestSupport.inject(new UpdateCourseProgress(courseId)).safeRun(1));
        } finally {
            UdemyAPIConstants.bearerToken = token;
        }
    }

    private long freeCourse() throws Exception {
        for (int tab = 0; ; tab++) {
            for (Long id : jobs.discoverCourseIds(tab)) {
                if (!Boolean.TRUE.equals(courseModel.getCourse(id).getIsPaid())) {
                    return id;
                }
            }
        }
    }
}
