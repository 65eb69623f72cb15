/*
 * Maps DiscoverStructure entities to the DISCOVER_STRUCTURE SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, and bindValues writes an entity's
 * fields into an insert or update statement. The readEntity and readKey methods rebuild entities
 * and keys from cursor rows, with the id column serving as the key. Column positions are shared by
 * the Properties ordinals, the CREATE TABLE column order, the bind indices (ordinal plus one) and
 * the cursor offsets, so all four must change together.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DISCOVER_STRUCTURE.
*/
public class DiscoverStructureDao extends AbstractDao<DiscoverStructure, Long> {

    public static final String TABLENAME = "DISCOVER_STRUCTURE";

    /**
     * Properties of entity DiscoverStructure.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in the table and in the cursor row after offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Enabled = new Property(1, Boolean.class, "enabled", false, "ENABLED");
        /**
         * Raw bytes are stored as a BLOB; what they encode is left to the entity.
         */
        public final static Property __data = new Property(2, byte[].class, "__data", false, "__DATA");
    };


    public DiscoverStructureDao(DaoConfig config) {
        super(config);
    }
    
    public DiscoverStructureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DISCOVER_STRUCTURE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ENABLED' INTEGER," + // 1: enabled
                "'__DATA' BLOB);"); // 2: __data
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DISCOVER_STRUCTURE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DiscoverStructure entity) {
        // Clears earlier bindings so a field skipped below because it is null is written as SQL
        // NULL rather than a previous value.
        stmt.clearBindings();
        // Entity hook called before any getter is read, so the values stored are the ones after
        // the hook has run.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean enabled = entity.getEnabled();
        if (enabled != null) {
            // True is stored as 1 and false as 0, since SQLite has no boolean column type.
            stmt.bindLong(2, enabled ? 1l: 0l);
        }
 
        byte[] __data = entity.get__data();
        if (__data != null) {
            stmt.bindBlob(3, __data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so the same code works
        // when other columns come first; a NULL key column gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiscoverStructure readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; any nonzero stored enabled value reads back as true,
        // so 1 gives true, 0 gives false and NULL stays null.
        DiscoverStructure entity = new DiscoverStructure( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // enabled
            cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2) // __data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DiscoverStructure entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, with the same null
        // and boolean rules as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnabled(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.set__data(cursor.isNull(offset + 2) ? null : cursor.getBlob(offset + 2));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DiscoverStructure entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY it aliases SQLite's rowid, so an entity inserted with
        // a null id gets the new row id written back here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiscoverStructure entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO issue updates for existing rows of this table.
        return true;
    }
    
}
