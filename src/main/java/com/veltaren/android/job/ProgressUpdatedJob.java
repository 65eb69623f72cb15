/*
 * Sends a lecture's playback position to the server and falls back to a local offline queue.
 * onAdded stores the position as the lecture's pending start position. onRun posts only if this
 * job's position is still pending and differs from the saved one. When online, it first replays
 * the queued offline entries, then posts the current position and queues it if the post fails.
 * Finally the position becomes the saved start position.
 */
package com.veltaren.android.job;

import android.util.Base64;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.OfflineProgressModel;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.OfflineProgress;
import com.veltaren.android.helper.L;

import java.util.List;

import javax.inject.Inject;

import org.json.JSONObject;

public class ProgressUpdatedJob extends UdemyBaseJob {
    @Inject transient UdemyAPI.UdemyAPIClient apiClient;
    @Inject transient LectureModel lectureModel;
    @Inject transient OfflineProgressModel offlineProgressModel;
    @Inject transient UdemyApplication udemyApplication;

    /**
     * Queued offline entries whose try count has reached this value are dropped without another
     * post.
     */
    private static final int MAXIMUM_TRY_COUNT = 3;

    private long lectureId;
    private int position;
    private int duration;
    private transient Lecture _lecture;

    public ProgressUpdatedJob(Lecture lecture, int position, int duration) {
        super(true, true, Groups.lecture(lecture.getId()));
        this.lectureId = lecture.getId();
        this.position = position;
        this.duration = duration;
    }

    @Override
    public Priority getPriority() {
        return Priority.SYNC;
    }

    @Override
    protected void onCancel() {
        Lecture lecture = getLecture();
        lecture.setStartPositionUpdate(null);
        lectureModel.saveLecture(lecture);
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return !isNotAuthException(throwable);
    }

    private Lecture getLecture() {
        if (_lecture == null) {
            _lecture = lectureModel.getLecture(lectureId);
        }
        return _lecture;
    }

    @Override
    public void onAdded() {
        Lecture lecture = getLecture();
        lecture.setStartPositionUpdate(position);
        lectureModel.saveLecture(lecture);
    }

    @Override
    public void onRun() throws Throwable {
        Lecture lecture = getLecture();
        if (lecture == null) {
            L.e("could not find lecture for update. id: %s", lectureId);
            return;
        }
        if (lecture.getCourse().getIsMyCourse() == null || !lecture.getCourse().getIsMyCourse()) {
            // this is not an enrolled course
            L.e("this is not an enrolled course");
            return;
        }

        // Example: positions 120 and then 180 queued for one lecture leave the pending update at
        // 180, so the first job returns here; a position of 0 is never posted.
        Integer startPositionUpdate = lecture.getStartPositionUpdate();
        // only the job whose position is still the pending update posts it
        if (position == 0 || startPositionUpdate == null || startPositionUpdate != position) {
            return;
        }

        lectureModel.saveLecture(lecture);

        Integer startPosition = lecture.getStartPosition();
        if (startPosition != null && startPosition.intValue() == startPositionUpdate.intValue()) {
            // this was already saved, don't post duplicate data
            return;
        }

        // The payload is a JSON object with position and total, turned into UTF-8 bytes and then a
        // Base64 string, which is also the form stored in the offline queue.
        JSONObject progressData = new JSONObject();
        progressData.put("position", position);
        progressData.put("total", duration);
        byte[] progressDataBytes = progressData.toString().getBytes("UTF-8");
        String progressDataString = Base64.encodeToString(progressDataBytes, Base64.DEFAULT);

        if (udemyApplication.haveNetworkConnection()) {
            List<OfflineProgress> offlineProgressList = offlineProgressModel.getOfflineProgressList();
            if (offlineProgressList != null && offlineProgressList.size() > 0) {
                // Entries below the limit are posted and then deleted, and those at or above it
                // are deleted unposted. If a post throws, the entry is kept and its try count
                // updated.
                for (OfflineProgress offlineProgress : offlineProgressList) {
                    try {
                        if (offlineProgress.getTryCount() < MAXIMUM_TRY_COUNT) {
                            apiClient.postProgress(offlineProgress.getLectureId(), offlineProgress.getProgressData());
                        }
                        offlineProgressModel.deleteOfflineProgress(offlineProgress);
                    } catch (Throwable t) {
                        if (offlineProgress.getTryCount() >= MAXIMUM_TRY_COUNT) {
                            offlineProgressModel.deleteOfflineProgress(offlineProgress);
                        } else {
                            offlineProgressModel.updateTryCount(offlineProgress);
                        }
                    }
                }
            }
            // A failed post is caught and queued offline rather than thrown, so this job is not
            // retried for it and onRun still finishes below.
            try {
                apiClient.postProgress(lecture.getId(), progressDataString);
            } catch (Throwable t) {
                offlineProgressModel.insertProgress(lecture.getId(), progressDataString);
            }
        } else {
            offlineProgressModel.insertProgress(lecture.getId(), progressDataString);
        }

        // Reached both after posting and after queueing offline, so the saved start position
        // advances even when the server has not yet received it. The check near the start of onRun
        // then stops a repeat post of the same value.
        lecture.setStartPosition(position);
        lecture.setStartPositionUpdate(null);
        lectureModel.saveLecture(lecture);
    }
}
