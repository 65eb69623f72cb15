/*
 * Keeps the download queue in greenDAO as DownloadQueue rows and ties queue inserts to asset
 * state. Adding an item saves it and marks its asset as downloading with zero progress inside one
 * runInTx call. The next item is the queued row with the smallest id.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.DownloadQueue;
import com.veltaren.android.dao.model.DownloadQueueDao;
import com.veltaren.android.dao.model.DownloadState;

import javax.inject.Inject;

public class DownloadQueueModel extends BaseModel<DownloadQueue, Long> {
    private final AssetModel assetModel;
    private final DownloadQueueDao downloadQueueDao;

    @Inject
    DownloadQueueModel(final DBHelper helper, AssetModel assetModel){
        super(helper.getDaoSession().getDownloadQueueDao());
        this.assetModel = assetModel;
        downloadQueueDao = helper.getDaoSession().getDownloadQueueDao();
    }

    /**
     * When inserting a queue item, update the asset also.
     */
    public void insertDownload(final DownloadQueue download, final Asset updatedAsset){
        // Both writes go through runInTx, so the queue row and the asset's downloading state are
        // saved in the same transaction.
        runInTx(new Runnable() {
            @Override
            public void run() {
                _save(download);
                updatedAsset.setDownloadState(DownloadState.DOWNLOADING);
                updatedAsset.setDownloadProgressRatio(0);
                assetModel.saveAsset(updatedAsset);
            }
        });

    }

    /**
     * gets the next item in the queue
     */
    public DownloadQueue getNextInQueue(){
        // Sorts by smallest id first, so items come out in insertion order while ids increase.
        // unique returns null when the queue is empty.
        return downloadQueueDao.queryBuilder()
                               .orderAsc(DownloadQueueDao.Properties.Id)
                               .limit(1)
                               .unique();
    }

    /**
     * Returns the primary key of the given queue item.
     */
    @Override
    protected Long resolveKey(DownloadQueue downloadQueue) {
        return downloadQueue.getId();
    }
}
