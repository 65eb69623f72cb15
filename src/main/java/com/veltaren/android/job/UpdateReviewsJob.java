/*
 * Fetches one page of reviews for a course, runs postProcess on each review, saves them against
 * the CourseModel course, and posts a ReviewsUpdatedEvent with the course id and the API's
 * pagination. The job requires the network, runs at SYNC priority and is grouped by its course id.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.ReviewModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Review;
import com.veltaren.android.dao.model.ReviewRequest;
import com.veltaren.android.event.ReviewsUpdatedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class UpdateReviewsJob extends LifecycleBoundJob {
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient ReviewModel reviewModel;
    @Inject transient CourseModel courseModel;
    @Inject transient EventBus eventBus;
    private long courseId;
    private int page;
    private int pageSize;

    public UpdateReviewsJob(long courseId, int page, int pageSize) {
        super(true, Groups.course(courseId));
        this.courseId = courseId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onSafeRun() {
        final ReviewRequest reviewRequest = udemyApi.getReviews(courseId, page, pageSize);
        // The course is read before the write, so saveReviewsForCourse receives the stored course
        // object along with the reviews.
        final Course course = courseModel.getCourse(courseId);
        for (Review review : reviewRequest.getData()) {
            // Each review is processed before the database block, so only processed reviews are
            // saved.
            review.postProcess();
        }
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                reviewModel.saveReviewsForCourse(reviewRequest.getData(), course);
            }
        });
        // The event is posted after runSyncDbBlock returns, so it follows the save.
        eventBus.post(new ReviewsUpdatedEvent( courseId, reviewRequest.getPagination()));
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable triggers a rerun, unlike UpdateMyCourses, which skips not-auth
        // errors.
        return true;
    }
}
