/*
 * Entity for a download-queue row linking an asset id to a temporary path; its constructors pass
 * straight to the base.
 */
package com.veltaren.android.dao.model;

/**
 * Entity mapped to table DOWNLOAD_QUEUE.
 */
public class DownloadQueue extends DownloadQueueBase implements SupportsUpdate<DownloadQueue> {

    public DownloadQueue() {
    }

    public DownloadQueue(Long id) {
        super(id);
    }

    public DownloadQueue(Long id, Long assetId, String tmpPath) {
        super(id, assetId, tmpPath);
    }
}
