/*
 * Opens the app's SQLite database through a greenDAO open helper, exposes its DaoMaster and
 * DaoSession, and keeps a recovery flag in shared preferences. The constructor registers the
 * instance as the DbUtils exception listener. Each serialization or deserialization error reported
 * there is logged and sets the flag, leaving the data untouched until later. The next time a
 * DBHelper is constructed, the flag is read after the session exists. If the flag is set, every
 * table is emptied, the session cache is cleared and the flag is reset.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.helper.L;

import de.greenrobot.dao.DbUtils;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DBHelper implements DbUtils.ExceptionListener {

    private static final String KEY_INCONSISTENT_DB = "inconsistent";
    private static final String PREF_NAME = "db_helper";
    private SQLiteDatabase sqLiteDatabase;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private UdemyApplication udemyApplication;

    @Inject
    DBHelper(UdemyApplication udemyApplication) {
        this.udemyApplication = udemyApplication;

        String dbName = "com.veltaren.android.sa.learnPythonProgrammi.dao.udemy_db.sqlite3";
        L.d(dbName);

        // The registration is static, so the most recently constructed DBHelper receives every
        // error reported through DbUtils.
        DbUtils.setExceptionListener(this);
        UdemyDaoOpenHelper helper = new UdemyDaoOpenHelper(udemyApplication, dbName,
                null);
        sqLiteDatabase = helper.getWritableDatabase();

        // The master and the session are both built on this single writable connection.
        daoMaster = new DaoMaster(sqLiteDatabase);
        daoSession = daoMaster.newSession();

        // If a previous session marked the db as inconsistent do a clean up
        if (isDbInconsistent()) {
            // Must run after the session is built, because clearDb deletes through it.
            clearDb();
        }

    }

    public DaoMaster getDaoMaster() {
        return this.daoMaster;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    @Override
    public void onSerializationError(IOException serializationException) {
        L.e(serializationException, "serialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(ClassNotFoundException deserializationException) {
        L.e(deserializationException, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(IOException deserializationException) {
        L.e(deserializationException, "deserialization error");
        markDbInconsistent();
    }

    @Override
    public void onDeserializationError(Exception deserializationException) {
        L.e(deserializationException, "deserialization error");
        markDbInconsistent();
    }

    private SharedPreferences getPrefs() {
        return udemyApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Order matters here. Rows are deleted first, then cached entities are dropped so the session
     * does not hand out objects for deleted rows. The flag is reset last, so an exception midway
     * leaves it set for the next construction.
     */
    private void clearDb() {
        // Delete all db entries
        daoSession.deleteAllData();

        // Clear all currently cached relations
        daoSession.clear();

        // Remove the db inconsistent flag
        clearInconsistentFlag();

    }

    private void markDbInconsistent() {
        SharedPreferences prefs = getPrefs();
        // commit writes synchronously, so the flag is stored before the error callback returns.
        prefs.edit().putBoolean(KEY_INCONSISTENT_DB, true).commit();
    }

    private boolean isDbInconsistent() {
        // Defaults to false when the flag has never been written.
        return getPrefs().getBoolean(KEY_INCONSISTENT_DB, false);
    }

    private void clearInconsistentFlag() {
        getPrefs().edit().putBoolean(KEY_INCONSISTENT_DB, false).commit();
    }

}
