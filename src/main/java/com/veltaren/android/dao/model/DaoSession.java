/*
 * Holds one DAO per entity table for a single session, each built on its own copy of the master's
 * configuration so that the identity cache chosen for this session is not shared. The constructor
 * works in three steps: it clones and scopes each config, creates each DAO from its config, then
 * registers each DAO under its entity class. Callers reach the DAOs through the getters, and can
 * empty the caches with clear or delete every row with deleteAllData.
 */
package com.veltaren.android.dao.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each carries the identity scope that clear empties.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig courseDaoConfig;
    private final DaoConfig lectureDaoConfig;
    private final DaoConfig assetDaoConfig;
    private final DaoConfig downloadQueueDaoConfig;
    private final DaoConfig offlineProgressDaoConfig;
    private final DaoConfig discoverStructureDaoConfig;
    private final DaoConfig courseCategoryDaoConfig;
    private final DaoConfig reviewDaoConfig;
    private final DaoConfig zombieDownloadDaoConfig;

    /**
     * Created once in the constructor and returned unchanged by the getters, so every user of a
     * session shares the same DAO instances.
     */
    private final UserDao userDao;
    private final CourseDao courseDao;
    private final LectureDao lectureDao;
    private final AssetDao assetDao;
    private final DownloadQueueDao downloadQueueDao;
    private final OfflineProgressDao offlineProgressDao;
    private final DiscoverStructureDao discoverStructureDao;
    private final CourseCategoryDao courseCategoryDao;
    private final ReviewDao reviewDao;
    private final ZombieDownloadDao zombieDownloadDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from altering the config held by DaoMaster, which other
        // sessions also clone. A class missing from daoConfigMap makes get return null, and the
        // clone call then throws NullPointerException.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        courseDaoConfig = daoConfigMap.get(CourseDao.class).clone();
        courseDaoConfig.initIdentityScope(type);

        lectureDaoConfig = daoConfigMap.get(LectureDao.class).clone();
        lectureDaoConfig.initIdentityScope(type);

        assetDaoConfig = daoConfigMap.get(AssetDao.class).clone();
        assetDaoConfig.initIdentityScope(type);

        downloadQueueDaoConfig = daoConfigMap.get(DownloadQueueDao.class).clone();
        downloadQueueDaoConfig.initIdentityScope(type);

        offlineProgressDaoConfig = daoConfigMap.get(OfflineProgressDao.class).clone();
        offlineProgressDaoConfig.initIdentityScope(type);

        discoverStructureDaoConfig = daoConfigMap.get(DiscoverStructureDao.class).clone();
        discoverStructureDaoConfig.initIdentityScope(type);

        courseCategoryDaoConfig = daoConfigMap.get(CourseCategoryDao.class).clone();
        courseCategoryDaoConfig.initIdentityScope(type);

        reviewDaoConfig = daoConfigMap.get(ReviewDao.class).clone();
        reviewDaoConfig.initIdentityScope(type);

        zombieDownloadDaoConfig = daoConfigMap.get(ZombieDownloadDao.class).clone();
        zombieDownloadDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has been scoped, because the DAO receives the
        // config, and this session, at construction.
        userDao = new UserDao(userDaoConfig, this);
        courseDao = new CourseDao(courseDaoConfig, this);
        lectureDao = new LectureDao(lectureDaoConfig, this);
        assetDao = new AssetDao(assetDaoConfig, this);
        downloadQueueDao = new DownloadQueueDao(downloadQueueDaoConfig, this);
        offlineProgressDao = new OfflineProgressDao(offlineProgressDaoConfig, this);
        discoverStructureDao = new DiscoverStructureDao(discoverStructureDaoConfig, this);
        courseCategoryDao = new CourseCategoryDao(courseCategoryDaoConfig, this);
        reviewDao = new ReviewDao(reviewDaoConfig, this);
        zombieDownloadDao = new ZombieDownloadDao(zombieDownloadDaoConfig, this);

        // Maps each entity class to its DAO so the base session's generic entity methods can find
        // the right DAO from an object's class.
        registerDao(User.class, userDao);
        registerDao(Course.class, courseDao);
        registerDao(Lecture.class, lectureDao);
        registerDao(Asset.class, assetDao);
        registerDao(DownloadQueue.class, downloadQueueDao);
        registerDao(OfflineProgress.class, offlineProgressDao);
        registerDao(DiscoverStructure.class, discoverStructureDao);
        registerDao(CourseCategory.class, courseCategoryDao);
        registerDao(Review.class, reviewDao);
        registerDao(ZombieDownload.class, zombieDownloadDao);
    }
    
    /**
     * Empties only the in-memory identity caches; database rows stay, and the next load reads them
     * from the database again.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        courseDaoConfig.getIdentityScope().clear();
        lectureDaoConfig.getIdentityScope().clear();
        assetDaoConfig.getIdentityScope().clear();
        downloadQueueDaoConfig.getIdentityScope().clear();
        offlineProgressDaoConfig.getIdentityScope().clear();
        discoverStructureDaoConfig.getIdentityScope().clear();
        courseCategoryDaoConfig.getIdentityScope().clear();
        reviewDaoConfig.getIdentityScope().clear();
        zombieDownloadDaoConfig.getIdentityScope().clear();
    }

    /**
     * This delete all data from tables
     */
    public void deleteAllData() {
        // Deletes through each DAO in this fixed order, and nothing here wraps the ten calls in
        // one transaction, so a failure partway through leaves earlier tables empty and later ones
        // untouched.
        userDao.deleteAll();
        courseDao.deleteAll();
        lectureDao.deleteAll();
        assetDao.deleteAll();
        downloadQueueDao.deleteAll();
        offlineProgressDao.deleteAll();
        discoverStructureDao.deleteAll();
        courseCategoryDao.deleteAll();
        reviewDao.deleteAll();
        zombieDownloadDao.deleteAll();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CourseDao getCourseDao() {
        return courseDao;
    }

    public LectureDao getLectureDao() {
        return lectureDao;
    }

    public AssetDao getAssetDao() {
        return assetDao;
    }

    public DownloadQueueDao getDownloadQueueDao() {
        return downloadQueueDao;
    }

    public OfflineProgressDao getOfflineProgressDao() {
        return offlineProgressDao;
    }

    public DiscoverStructureDao getDiscoverStructureDao() {
        return discoverStructureDao;
    }

    public CourseCategoryDao getCourseCategoryDao() {
        return courseCategoryDao;
    }

    public ReviewDao getReviewDao() {
        return reviewDao;
    }

    public ZombieDownloadDao getZombieDownloadDao() {
        return zombieDownloadDao;
    }

}
