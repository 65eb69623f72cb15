/*
 * Maps Asset entities to rows of the SQLite ASSET table for greenDAO's AbstractDao, keyed by the
 * Long _id column. bindValues clears the reused statement, lets the entity run onBeforeSave and
 * binds each non-null field. readKey and the two readEntity methods read columns at a cursor
 * offset. Property ordinal n must stay column n in createTable, bind parameter n + 1 and cursor
 * column offset + n. After an insert, updateKeyAfterInsert copies the new row id into the entity.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ASSET.
*/
public class AssetDao extends AbstractDao<Asset, Long> {

    /**
     * Table name used by the base class; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "ASSET";

    /**
     * Properties of entity Asset.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only property flagged as primary key, which matches the DAO's Long key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property ContextInfo = new Property(4, String.class, "contextInfo", false, "CONTEXT_INFO");
        /**
         * The three double-underscore properties are byte arrays kept in BLOB columns, stored and
         * returned as the entity's getters and setters hand them over.
         */
        public final static Property __downloadUrl = new Property(5, byte[].class, "__downloadUrl", false, "__DOWNLOAD_URL");
        public final static Property __data = new Property(6, byte[].class, "__data", false, "__DATA");
        public final static Property LectureId = new Property(7, Long.class, "lectureId", false, "LECTURE_ID");
        public final static Property __offlinePath = new Property(8, byte[].class, "__offlinePath", false, "__OFFLINE_PATH");
        public final static Property __downloadState = new Property(9, Integer.class, "__downloadState", false, "__DOWNLOAD_STATE");
        public final static Property DownloadProgressRatio = new Property(10, Integer.class, "downloadProgressRatio", false, "DOWNLOAD_PROGRESS_RATIO");
        public final static Property UpdatedAt = new Property(11, Long.class, "updatedAt", false, "UPDATED_AT");
    };


    public AssetDao(DaoConfig config) {
        super(config);
    }
    
    public AssetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'ASSET' (...), so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; _id declared INTEGER PRIMARY KEY is SQLite's row
        // id, so an insert without an id receives a fresh one.
        db.execSQL("CREATE TABLE " + constraint + "'ASSET' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'TITLE' TEXT," + // 2: title
                "'DESCRIPTION' TEXT," + // 3: description
                "'CONTEXT_INFO' TEXT," + // 4: contextInfo
                "'__DOWNLOAD_URL' BLOB," + // 5: __downloadUrl
                "'__DATA' BLOB," + // 6: __data
                "'LECTURE_ID' INTEGER," + // 7: lectureId
                "'__OFFLINE_PATH' BLOB," + // 8: __offlinePath
                "'__DOWNLOAD_STATE' INTEGER," + // 9: __downloadState
                "'DOWNLOAD_PROGRESS_RATIO' INTEGER," + // 10: downloadProgressRatio
                "'UPDATED_AT' INTEGER);"); // 11: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // it is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ASSET'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Asset entity) {
        // The compiled statement is reused across rows, so old bindings are cleared first; any
        // field left unbound below is then written as NULL, not the previous row's value.
        stmt.clearBindings();
        // Runs before any getter is read, so whatever the entity changes here is what gets bound.
        entity.onBeforeSave();
 
        // Parameters are one-based, so ordinal n binds at n + 1; a null id leaves parameter 1 NULL
        // and SQLite picks a new row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String contextInfo = entity.getContextInfo();
        if (contextInfo != null) {
            stmt.bindString(5, contextInfo);
        }
 
        byte[] __downloadUrl = entity.get__downloadUrl();
        if (__downloadUrl != null) {
            stmt.bindBlob(6, __downloadUrl);
        }
 
        byte[] __data = entity.get__data();
        if (__data != null) {
            stmt.bindBlob(7, __data);
        }
 
        Long lectureId = entity.getLectureId();
        if (lectureId != null) {
            stmt.bindLong(8, lectureId);
        }
 
        byte[] __offlinePath = entity.get__offlinePath();
        if (__offlinePath != null) {
            stmt.bindBlob(9, __offlinePath);
        }
 
        Integer __downloadState = entity.get__downloadState();
        if (__downloadState != null) {
            stmt.bindLong(10, __downloadState);
        }
 
        Integer downloadProgressRatio = entity.getDownloadProgressRatio();
        if (downloadProgressRatio != null) {
            stmt.bindLong(11, downloadProgressRatio);
        }
 
        Long updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(12, updatedAt);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first entity column, at the offset itself; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Asset readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, e.g. with offset 3 the id comes from
        // column 3 and updatedAt from column 14; NULL columns become null rather than 0 or an
        // empty array.
        Asset entity = new Asset( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contextInfo
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // __downloadUrl
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // __data
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lectureId
            cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8), // __offlinePath
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // __downloadState
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // downloadProgressRatio
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // updatedAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Asset entity, int offset) {
        // Overwrites every field of an existing instance, setting a field to null where its column
        // is NULL, so nothing from the old state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContextInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.set__downloadUrl(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.set__data(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setLectureId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.set__offlinePath(cursor.isNull(offset + 8) ? null : cursor.getBlob(offset + 8));
        entity.set__downloadState(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDownloadProgressRatio(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUpdatedAt(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Asset entity, long rowId) {
        // Because _id is the row id alias, the rowId from the insert is the key; an Asset inserted
        // with a null id gets it here, e.g. row 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Asset entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class Asset objects can be changed in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
