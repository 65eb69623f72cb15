/*
 * Maps ZombieDownload entities, each an id plus an asset id, to the two-column ZOMBIE_DOWNLOAD
 * SQLite table through greenDAO's AbstractDao. bindValues writes the fields to slots 1 and 2, and
 * both readEntity methods read offset and offset + 1. createTable declares the columns in that
 * order, matching the Properties ordinals. Null ids or asset ids are stored as SQL NULL and read
 * back as null.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ZOMBIE_DOWNLOAD.
*/
public class ZombieDownloadDao extends AbstractDao<ZombieDownload, Long> {

    public static final String TABLENAME = "ZOMBIE_DOWNLOAD";

    /**
     * Properties of entity ZombieDownload.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AssetId = new Property(1, Long.class, "assetId", false, "ASSET_ID");
    };


    public ZombieDownloadDao(DaoConfig config) {
        super(config);
    }
    
    public ZombieDownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes creation do nothing on an existing table instead of raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ZOMBIE_DOWNLOAD' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ASSET_ID' INTEGER);"); // 1: assetId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ZOMBIE_DOWNLOAD'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ZombieDownload entity) {
        // Bindings persist on the reused statement, so clearing them keeps a null assetId from
        // carrying over the last entity's value.
        stmt.clearBindings();
        // ZombieDownloadBase defines this hook with an empty body.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // No bound id means SQL NULL in _id, which SQLite replaces with a new rowid.
            stmt.bindLong(1, id);
        }
 
        Long assetId = entity.getAssetId();
        if (assetId != null) {
            stmt.bindLong(2, assetId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ZombieDownload readEntity(Cursor cursor, int offset) {
        // The isNull guards keep NULL columns as null Longs instead of the primitive getLong
        // result.
        ZombieDownload entity = new ZombieDownload( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // assetId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ZombieDownload entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAssetId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(ZombieDownload entity, long rowId) {
        // Writes the new rowid into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ZombieDownload entity) {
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
