/*
 * Maps CourseCategory entities to the two-column COURSE_CATEGORY table for greenDAO, keyed by the
 * Long _id. bindValues writes id and title to parameters 1 and 2, the readEntity methods read them
 * from cursor columns offset and offset + 1, and updateKeyAfterInsert stores the row id SQLite
 * assigns.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COURSE_CATEGORY.
*/
public class CourseCategoryDao extends AbstractDao<CourseCategory, Long> {

    public static final String TABLENAME = "COURSE_CATEGORY";

    /**
     * Properties of entity CourseCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is column _id, parameter 1 and cursor column offset; ordinal 1 is TITLE,
         * parameter 2 and offset + 1; these have to change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    };


    public CourseCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CourseCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'COURSE_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE_CATEGORY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CourseCategory entity) {
        // Clearing first makes a null title bind as NULL instead of a leftover value from the
        // statement's last use.
        stmt.clearBindings();
        // Called before the getters, so any field it sets is the one bound.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CourseCategory readEntity(Cursor cursor, int offset) {
        CourseCategory entity = new CourseCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // title
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseCategory entity, int offset) {
        // Overwrites both fields in place, setting title to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(CourseCategory entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the insert's rowId is the key; a category saved with a
        // null id gets it written back here, e.g. 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CourseCategory entity) {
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
