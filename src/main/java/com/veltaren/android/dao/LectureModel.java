/*
 * Reads and writes lectures through greenDAO and keeps each lecture's asset in step through
 * AssetModel. Curriculum lookups reuse one prepared course-id query through ThreadSafeQuery. Saves
 * write the assets and the lectures inside one runInTx call.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.LectureDao;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LectureModel extends BaseModel<Lecture, Long> {
    private final AssetModel assetModel;

    private final LectureDao lectureDao;

    private final ThreadSafeQuery<Lecture> curriculumQuery;

    @Inject
    LectureModel(final DBHelper helper, AssetModel assetModel) {
        super(helper.getDaoSession().getLectureDao());
        this.assetModel = assetModel;

        lectureDao = helper.getDaoSession().getLectureDao();
        // The query is built with a placeholder of 0 for the course id, and getCurriculum replaces
        // it through parameter index 0 before each use.
        curriculumQuery = new ThreadSafeQuery<Lecture>() {
            @Override
            protected Query<Lecture> construct() {
                return lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(0))
                        .orderDesc(LectureDao.Properties.SortOrder).build();
            }
        };
    }

    /**
     * Returns the course's lectures sorted by SortOrder, descending. acquire gives a query bound
     * to the calling thread, setParameter puts in courseId, and finally hands the query to release
     * even if list throws.
     */
    @SuppressWarnings("WeakerAccess")
    public List<Lecture> getCurriculum(long courseId) {
        Query<Lecture> query = null;
        try {
            query = curriculumQuery.acquire();
            query.setParameter(0, courseId);
            return query.list();
        } finally {
            if (query != null) {
                curriculumQuery.release(query);
            }
        }
    }

    public Lecture getLecture(long id) {
        return load(id);
    }

    public void saveLecture(final Lecture l) {
        // A null lecture is ignored without any error.
        if (l != null) {
            runInTx(new Runnable() {
                @Override
                public void run() {
                    assetModel.saveAsset(l.getAsset());
                    _save(l);
                }
            });
        }
    }

    @Override
    protected Long resolveKey(Lecture lecture) {
        return lecture.getId();
    }

    public void saveLectures(final List<Lecture> lectures) {
        if (lectures != null) {
            // Assets are collected before the transaction, and lectures without an asset are
            // skipped, so saveAssets never receives null entries.
            final List<Asset> assets = new ArrayList<>();
            for (Lecture lecture : lectures) {
                if (lecture.getAsset() != null) {
                    assets.add(lecture.getAsset());
                }
            }
            runInTx(new Runnable() {
                @Override
                public void run() {
                    assetModel.saveAssets(assets);
                    _saveAll(lectures);
                }
            });
        }
    }
}
