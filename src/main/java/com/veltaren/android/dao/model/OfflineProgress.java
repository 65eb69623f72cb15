/*
 * Entity for an offline-progress row holding a lecture id, progress data as text and a try count;
 * its constructors pass straight to the base.
 */
package com.veltaren.android.dao.model;

/**
 * Entity mapped to table OFFLINE_PROGRESS.
 */
public class OfflineProgress extends OfflineProgressBase implements SupportsUpdate<OfflineProgress> {

    public OfflineProgress() {
    }

    public OfflineProgress(Long id) {
        super(id);
    }

    public OfflineProgress(Long id, Long lectureId, String progressData, Integer tryCount) {
        super(id, lectureId, progressData, tryCount);
    }
}
