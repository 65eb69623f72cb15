/*
 * Abstract holder for a download queue entry's id, asset id and temporary file path, with getters,
 * setters and a merge method for the SupportsUpdate interface.
 */
package com.veltaren.android.dao.model;

/**
 * Stored download queue entry: the asset to download and its temporary file path.
 */
public abstract class DownloadQueueBase implements SupportsUpdate<DownloadQueue> {

    protected Long id;
    protected Long assetId;
    protected String tmpPath;

    public DownloadQueueBase() {
    }

    public DownloadQueueBase(Long id) {
        this.id = id;
    }

    public DownloadQueueBase(Long id, Long assetId, String tmpPath) {
        this.id = id;
        this.assetId = assetId;
        this.tmpPath = tmpPath;
    }

    /**
     * Empty hook; DownloadQueueDao calls it before binding fields, so a subclass can override it
     * to adjust values before they are saved.
     */
    public void onBeforeSave() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAssetId() {
        return assetId;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    public String getTmpPath() {
        return tmpPath;
    }

    public void setTmpPath(String tmpPath) {
        this.tmpPath = tmpPath;
    }

    @Override
    public void updateNotNull(DownloadQueue other) {
        // Merges only non-null fields of other, so nulls never erase stored values: other with
        // tmpPath set and assetId null changes just tmpPath. other must not be null; merging with
        // itself is skipped.
        if (this != other) {
            if (other.id != null) {
                id = other.id;
            }
            if (other.assetId != null) {
                assetId = other.assetId;
            }
            if (other.tmpPath != null) {
                tmpPath = other.tmpPath;
            }
        }
    }
}
