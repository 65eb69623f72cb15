/*
 * Job that downloads the course category list, saves it to the local database when it is
 * non-empty, and then announces the refresh with a CourseCategoriesUpdatedEvent. The injected
 * collaborators are transient, so a job restored from serialization needs injecting again.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseCategoryModel;
import com.veltaren.android.dao.model.CourseCategory;
import com.veltaren.android.event.CourseCategoriesUpdatedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class GetCourseCategoriesJob extends UdemyBaseJob {
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient CourseCategoryModel courseCategoryModel;
    @Inject transient EventBus eventBus;
    public GetCourseCategoriesJob() {
        super(true, Groups.COURSES);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() {
        // Exceptions from this call propagate out of onRun, so shouldReRunOnThrowable decides
        // whether the job runs again.
        final List<CourseCategory> courseCategories = udemyApi.getCourseCategories();
        // An empty response skips the save, but the update event below is still posted.
        if (courseCategories.size() > 0) {
            runSyncDbBlock(new Runnable() {
                @Override
                public void run() {
                    courseCategoryModel.saveCourseCategories(courseCategories);
                }
            });
        }
        eventBus.post(new CourseCategoriesUpdatedEvent());
    }

    @Override
    protected void onCancel() {

    }

    /**
     * Retries every failure except the one matched by isNotAuthException.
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
