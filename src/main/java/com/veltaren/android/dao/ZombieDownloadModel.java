/*
 * Reads and writes ZombieDownload rows. Saves go through BaseModel with the id as key, while
 * lookups by asset id and a total row count run greenDAO queries on a ZombieDownloadDao from the
 * same DBHelper session. The count query is built on first use and reused afterwards.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.ZombieDownload;
import com.veltaren.android.dao.model.ZombieDownloadDao;

import de.greenrobot.dao.query.CountQuery;

import java.util.List;

import javax.inject.Inject;

public class ZombieDownloadModel extends BaseModel<ZombieDownload, Long> {

    /**
     * Held here so this class can build its own queries on it.
     */
    private final ZombieDownloadDao zombieDownloadDao;
    private CountQuery<ZombieDownload> zombieCountQuery;

    @Inject
    protected ZombieDownloadModel(DBHelper dbHelper) {
        super(dbHelper.getDaoSession().getZombieDownloadDao());
        zombieDownloadDao = dbHelper.getDaoSession().getZombieDownloadDao();
    }

    public ZombieDownload saveZombieDownload(ZombieDownload entity) {
        return _save(entity);
    }

    @Override
    protected Long resolveKey(ZombieDownload entity) {
        return entity.getId();
    }

    public void saveZombieDownloads(List<ZombieDownload> entities) {
        _saveAll(entities);
    }

    public boolean isAssetZombieDownloadExists(Long assetId) {
        // Loads every matching row only to test that the list is non-empty.
        List<ZombieDownload> zombieDownloads = zombieDownloadDao.queryBuilder().where(ZombieDownloadDao.Properties.AssetId.eq(assetId)).list();
        return zombieDownloads.size() > 0;
    }

    public ZombieDownload getZombieDownloadForLecture(Lecture lecture) {
        ZombieDownload zombieDownload = null;

        // Returns null when the lecture, its asset or any matching row is missing; with several
        // matches the first row of the query result is used.
        if (lecture != null && lecture.getAsset() != null) {
            List<ZombieDownload> zombieDownloads = zombieDownloadDao.queryBuilder().where(ZombieDownloadDao.Properties.AssetId.eq(lecture.getAsset().getId())).list();

            if (zombieDownloads.size() > 0) {
                zombieDownload = zombieDownloads.get(0);
            }
        }
        return zombieDownload;
    }

    public long getTotalZombieCount() {
        if (zombieCountQuery == null) {
            zombieCountQuery = zombieDownloadDao.queryBuilder().buildCount();
        }
        // forCurrentThread returns a version of the cached query that may run on the calling
        // thread.
        return zombieCountQuery.forCurrentThread().count();
    }

}
