/*
 * Persists User entities in the USER SQLite table through greenDAO's AbstractDao, keyed by a Long
 * _id. Apart from the id, every column is TEXT: title, description, email, jobTitle and
 * img100x100. The field ordinals in Properties set the column order in createTable, the bind slot
 * (ordinal plus one) in bindValues and the cursor index (offset plus ordinal) in both readEntity
 * methods, so all four must change together.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table USER.
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * As an example of the index rule, Img100x100 has ordinal 5, so it is bound at slot 6 and
         * read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property JobTitle = new Property(4, String.class, "jobTitle", false, "JOB_TITLE");
        public final static Property Img100x100 = new Property(5, String.class, "img100x100", false, "IMG100X100");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Chooses between CREATE TABLE and CREATE TABLE IF NOT EXISTS; only the second tolerates
        // an existing USER table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'DESCRIPTION' TEXT," + // 2: description
                "'EMAIL' TEXT," + // 3: email
                "'JOB_TITLE' TEXT," + // 4: jobTitle
                "'IMG100X100' TEXT);"); // 5: img100x100
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS is added only on request; without it, dropping an absent table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clears values the previous user left on the reused statement, which a null field here
        // would otherwise keep.
        stmt.clearBindings();
        // The hook runs first so the getters below see any fields it sets.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving slot 1 unbound stores NULL in _id, and SQLite then picks the rowid.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String jobTitle = entity.getJobTitle();
        if (jobTitle != null) {
            stmt.bindString(5, jobTitle);
        }
 
        String img100x100 = entity.getImg100x100();
        if (img100x100 != null) {
            stmt.bindString(6, img100x100);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column; the key sits at ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns null; getLong alone would not return null for the
        // id.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jobTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // img100x100
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites all six fields of the given user from the cursor, using the same offsets as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJobTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg100x100(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the rowid SQLite assigned back into the user, so getKey returns it from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Returns null for a null user; for a user never inserted, getId may also be null.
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
