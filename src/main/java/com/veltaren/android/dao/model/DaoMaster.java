/*
 * Defines schema version 48 and ten DAO-backed tables, and creates or drops them all in one fixed
 * order. The nested helpers connect that schema to SQLiteOpenHelper. The abstract helper creates
 * the tables on first open, and the development helper drops and recreates everything when the
 * version changes. An instance registers each DAO class, and newSession hands the resulting config
 * map to a DaoSession.
 */
package com.veltaren.android.dao.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 48): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both SQLiteOpenHelper and the AbstractDaoMaster constructor. Raising it makes
     * SQLiteOpenHelper call onUpgrade on databases created at a lower version, and with
     * DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 48;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each table listed here must also appear in dropAllTables and in the constructor's
        // registerDaoClass calls, because DaoSession looks up every one of these DAO classes in
        // the registered config map.
        UserDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        AssetDao.createTable(db, ifNotExists);
        DownloadQueueDao.createTable(db, ifNotExists);
        OfflineProgressDao.createTable(db, ifNotExists);
        DiscoverStructureDao.createTable(db, ifNotExists);
        CourseCategoryDao.createTable(db, ifNotExists);
        ReviewDao.createTable(db, ifNotExists);
        ZombieDownloadDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        AssetDao.dropTable(db, ifExists);
        DownloadQueueDao.dropTable(db, ifExists);
        OfflineProgressDao.dropTable(db, ifExists);
        DiscoverStructureDao.dropTable(db, ifExists);
        CourseCategoryDao.dropTable(db, ifExists);
        ReviewDao.dropTable(db, ifExists);
        ZombieDownloadDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because SQLiteOpenHelper requires onUpgrade, which only subclasses such as
     * DevOpenHelper supply.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false builds the create statements without the if-not-exists guard; onCreate
            // runs only for a database that has no version yet, so no tables are expected.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so a table absent from the old schema does not make the
            // drop fail, then rebuilds at SCHEMA_VERSION; all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registered class gets an entry in daoConfigMap, which DaoSession clones, so a DAO left
     * out here cannot be used by any session.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(AssetDao.class);
        registerDaoClass(DownloadQueueDao.class);
        registerDaoClass(OfflineProgressDao.class);
        registerDaoClass(DiscoverStructureDao.class);
        registerDaoClass(CourseCategoryDao.class);
        registerDaoClass(ReviewDao.class);
        registerDaoClass(ZombieDownloadDao.class);
    }
    
    /**
     * Uses the Session identity scope, so within one session loading the same key returns the same
     * entity object until clear empties the cache.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets callers pick another scope, for example None to keep no entity cache at all.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
