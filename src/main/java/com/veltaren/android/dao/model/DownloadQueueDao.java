/*
 * Maps DownloadQueue entries to the DOWNLOAD_QUEUE table via greenDAO. createTable and dropTable
 * manage the schema, and bindValues copies the id, asset id and temporary path into a statement.
 * The two readEntity forms and readKey read those values back from a cursor. The Properties
 * ordinals, the CREATE TABLE order, the bind indices one above each ordinal and the cursor offsets
 * all describe the same three columns and must stay aligned.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DOWNLOAD_QUEUE.
*/
public class DownloadQueueDao extends AbstractDao<DownloadQueue, Long> {

    public static final String TABLENAME = "DOWNLOAD_QUEUE";

    /**
     * Properties of entity DownloadQueue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AssetId = new Property(1, Long.class, "assetId", false, "ASSET_ID");
        public final static Property TmpPath = new Property(2, String.class, "tmpPath", false, "TMP_PATH");
    };


    public DownloadQueueDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadQueueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so the call succeeds when the table is already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_QUEUE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ASSET_ID' INTEGER," + // 1: assetId
                "'TMP_PATH' TEXT);"); // 2: tmpPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_QUEUE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadQueue entity) {
        // Clearing first means a null assetId or tmpPath is stored as SQL NULL instead of whatever
        // was bound before.
        stmt.clearBindings();
        // Runs the entity's save hook before its getters are read.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long assetId = entity.getAssetId();
        if (assetId != null) {
            // Bind positions start at 1, so assetId, ordinal 1, binds at index 2 and is read back
            // from offset plus 1.
            stmt.bindLong(2, assetId);
        }
 
        String tmpPath = entity.getTmpPath();
        if (tmpPath != null) {
            stmt.bindString(3, tmpPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadQueue readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; each NULL column becomes a null field.
        DownloadQueue entity = new DownloadQueue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // assetId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // tmpPath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadQueue entity, int offset) {
        // Overwrites every field of an existing entity, setting null wherever a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTmpPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DownloadQueue entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, an alias of SQLite's rowid, so a queue entry inserted
        // without an id receives the generated row id here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadQueue entity) {
        // A null entity yields a null key rather than an exception.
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
