/*
 * Maps OfflineProgress entities to the OFFLINE_PROGRESS SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Properties fixes each field's ordinal and column. createTable
 * lays the columns out in that order, bindValues fills statement slots numbered ordinal plus one,
 * and both readEntity methods read cursor columns at offset plus ordinal. A null field is stored
 * as SQL NULL and read back as null.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table OFFLINE_PROGRESS.
*/
public class OfflineProgressDao extends AbstractDao<OfflineProgress, Long> {

    public static final String TABLENAME = "OFFLINE_PROGRESS";

    /**
     * Properties of entity OfflineProgress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must agree with the column order in createTable and with the indexes below:
         * TryCount, ordinal 3, is bound at slot 4 and read at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LectureId = new Property(1, Long.class, "lectureId", false, "LECTURE_ID");
        public final static Property ProgressData = new Property(2, String.class, "progressData", false, "PROGRESS_DATA");
        public final static Property TryCount = new Property(3, Integer.class, "tryCount", false, "TRY_COUNT");
    };


    public OfflineProgressDao(DaoConfig config) {
        super(config);
    }
    
    public OfflineProgressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When true, an existing table is left alone; when false, creating over an existing table
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'OFFLINE_PROGRESS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'LECTURE_ID' INTEGER," + // 1: lectureId
                "'PROGRESS_DATA' TEXT," + // 2: progressData
                "'TRY_COUNT' INTEGER);"); // 3: tryCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OFFLINE_PROGRESS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OfflineProgress entity) {
        // The statement is reused between entities and SQLite keeps bindings until they are
        // cleared, so without this a null field would insert the previous entity's value.
        stmt.clearBindings();
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so the INTEGER PRIMARY KEY column receives a new rowid
            // from SQLite.
            stmt.bindLong(1, id);
        }
 
        Long lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindLong(2, lectureId);
        }
 
        String progressData = entity.getProgressData();
        if (progressData != null) {
            stmt.bindString(3, progressData);
        }
 
        Integer tryCount = entity.getTryCount();
        if (tryCount != null) {
            stmt.bindLong(4, tryCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OfflineProgress readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getLong and getInt return primitives and cannot hand
        // back null for a NULL column.
        OfflineProgress entity = new OfflineProgress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lectureId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // progressData
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // tryCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfflineProgress entity, int offset) {
        // Overwrites every field of an existing entity, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLectureId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProgressData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTryCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(OfflineProgress entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so an object inserted without an id
        // now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfflineProgress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
