package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.CourseUpdatedEvent;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

/**
 * Fetches one lecture, saves it, reloads it from the database and signals a course update for that
 * lecture.
 */
public class GetLecture extends UdemyBaseJob {

    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient LectureModel            lectureModel;
    @Inject transient EventBus                eventBus;
    public            long                    lectureId;

    public GetLecture(long lectureId) {
        // Grouped per lecture, so fetches for the same lecture run one at a time.
        super(true, Groups.lecture(lectureId));
        this.lectureId = lectureId;
    }

    @Override
    public void onAdded() {
        // do nothing
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onRun() {
        Lecture lecture = udemyApi.getLecture(lectureId);
        final Lecture finalLecture = lecture;
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                // The save runs synchronously, so the reload below sees the stored row.
                lectureModel.saveLecture(finalLecture);
            }
        });

        // re-read the saved lecture from the db
        lecture = lectureModel.getLecture(lectureId);
        // The reload can return null, and in that case the event is still posted.
        if (lecture != null) {
            lecture.cacheViewData();
        }

        // The event carries the lecture's course id, from the saved row when the reload found it.
        eventBus.post(new CourseUpdatedEvent((lecture != null ? lecture : finalLecture).getCourseId()));
    }

    @Override
    protected void onCancel() {
        // do nothing
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Failures matching isNotAuthException are not retried, while all others are.
        if (isNotAuthException(throwable))
            return false;
        return true;
    }
}
