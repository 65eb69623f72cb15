/*
 * Holds one offline progress record made of an id, a lecture id, a progress payload string and a
 * try count, all nullable, with plain accessors. updateNotNull merges a partial record into a full
 * one without wiping the fields the partial record leaves empty.
 */
package com.veltaren.android.dao.model;

public abstract class OfflineProgressBase implements SupportsUpdate<OfflineProgress> {

    protected Long id;
    protected Long lectureId;
    protected String progressData;
    protected Integer tryCount;

    public OfflineProgressBase() {
    }

    public OfflineProgressBase(Long id) {
        this.id = id;
    }

    public OfflineProgressBase(Long id, Long lectureId, String progressData, Integer tryCount) {
        this.id = id;
        this.lectureId = lectureId;
        this.progressData = progressData;
        this.tryCount = tryCount;
    }

    /**
     * This save hook does nothing, because no field needs preparing before storage.
     */
    public void onBeforeSave() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLectureId() {
        return lectureId;
    }

    public void setLectureId(Long lectureId) {
        this.lectureId = lectureId;
    }

    public String getProgressData() {
        return progressData;
    }

    public void setProgressData(String progressData) {
        this.progressData = progressData;
    }

    public Integer getTryCount() {
        return tryCount;
    }

    public void setTryCount(Integer tryCount) {
        this.tryCount = tryCount;
    }

    /**
     * Copies each non-null field of other and keeps the current value for the rest. For example,
     * merging an other whose only set field is tryCount 3 changes tryCount alone. Merging a record
     * into itself does nothing.
     */
    @Override
    public void updateNotNull(OfflineProgress other) {
        if (this != other) {
            if (other.id != null) {
                id = other.id;
            }
            if (other.lectureId != null) {
                lectureId = other.lectureId;
            }
            if (other.progressData != null) {
                progressData = other.progressData;
            }
            if (other.tryCount != null) {
                tryCount = other.tryCount;
            }
        }
    }

}
