package com.veltaren.android.dao;

import com.veltaren.android.dao.model.OfflineProgress;
import com.veltaren.android.dao.model.OfflineProgressDao;

import java.util.List;

import javax.inject.Inject;

/**
 * Each entry holds a lecture id, its progress data and a try count. Entries are read in id order
 * and deleted singly or in batches.
 */
public class OfflineProgressModel extends BaseModel<OfflineProgress, Long>{
    private final OfflineProgressDao offlineProgressDao;

    @Inject
    OfflineProgressModel(final DBHelper helper){
        super(helper.getDaoSession().getOfflineProgressDao());
        offlineProgressDao = helper.getDaoSession().getOfflineProgressDao();
    }

    /**
     * stores a new progress entry with a try count of zero
     */
    public void insertProgress(long lectureId, String progressData) {
        // No id is set, so _save receives a fresh entry. Its try count starts at 0.
        OfflineProgress progress = new OfflineProgress();
        progress.setLectureId(lectureId);
        progress.setProgressData(progressData);
        progress.setTryCount(0);
        _save(progress);
    }

    /**
     * gets the stored progress data from the database
     * @return list of progress
     */
    public List<OfflineProgress> getOfflineProgressList() {
        // Ordered by ascending id.
        return offlineProgressDao.queryBuilder().orderAsc(OfflineProgressDao.Properties.Id).list();
    }

    /**
     * deletes the given progress entries from the database
     * @param progressList list of progress to delete
     */
    public void deleteOfflineProgressList(List<OfflineProgress> progressList){
        // All given entries are deleted inside one transaction.
        offlineProgressDao.deleteInTx(progressList);
    }

    /**
     * Returns the primary key of the given progress entry.
     */
    @Override
    protected Long resolveKey(OfflineProgress offlineProgress) {
        return offlineProgress.getId();
    }

    /**
     * deletes the given progress entry from the database
     * @param offlineProgress progress to delete
     */
    public void deleteOfflineProgress(OfflineProgress offlineProgress) {
        offlineProgressDao.delete(offlineProgress);
    }

    /**
     * increments the try count of the given progress entry and saves it
     */
    public void updateTryCount(final OfflineProgress offlineProgress) {
        // The incremented count is saved immediately, so a caller that stops after this call still
        // keeps the new count.
        offlineProgress.setTryCount(offlineProgress.getTryCount() + 1);
        _save(offlineProgress);
    }
}
