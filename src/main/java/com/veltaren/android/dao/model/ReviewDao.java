/*
 * Stores Review entities in the REVIEW SQLite table through greenDAO's AbstractDao, with _id as
 * the Long key. The eight Properties ordinals, the createTable column order, the bind slots
 * (ordinal plus one) and the cursor offsets (offset plus ordinal) must all line up. Null fields
 * become SQL NULL on write and null on read. __user travels as raw bytes in a BLOB column, and
 * rating and sortOrder travel as integers.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table REVIEW.
*/
public class ReviewDao extends AbstractDao<Review, Long> {

    public static final String TABLENAME = "REVIEW";

    /**
     * Properties of entity Review.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Changing an ordinal here means changing createTable, bindValues and both readEntity
         * methods with it; for example SortOrder, ordinal 7, is bind slot 8 and cursor offset + 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, Long.class, "courseId", false, "COURSE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Rating = new Property(4, Integer.class, "rating", false, "RATING");
        public final static Property Created = new Property(5, String.class, "created", false, "CREATED");
        public final static Property __user = new Property(6, byte[].class, "__user", false, "__USER");
        public final static Property SortOrder = new Property(7, Integer.class, "sortOrder", false, "SORT_ORDER");
    };


    public ReviewDao(DaoConfig config) {
        super(config);
    }
    
    public ReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns this into CREATE TABLE IF NOT EXISTS, which does nothing when
        // REVIEW already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it in when
        // no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "'REVIEW' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'COURSE_ID' INTEGER," + // 1: courseId
                "'TITLE' TEXT," + // 2: title
                "'CONTENT' TEXT," + // 3: content
                "'RATING' INTEGER," + // 4: rating
                "'CREATED' TEXT," + // 5: created
                "'__USER' BLOB," + // 6: __user
                "'SORT_ORDER' INTEGER);"); // 7: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing REVIEW table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'REVIEW'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Review entity) {
        // Bindings survive between uses of the reused statement, so clearing them first keeps a
        // null field from inheriting the previous review's value.
        stmt.clearBindings();
        // Called before the getters, so any field it sets is part of the write.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(2, courseId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Integer rating = entity.getRating();
        if (rating != null) {
            // The Integer rating is widened to long for binding; readEntity narrows it back with
            // getInt.
            stmt.bindLong(5, rating);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(6, created);
        }
 
        byte[] __user = entity.get__user();
        if (__user != null) {
            // The byte array goes in unchanged as a BLOB and comes back through getBlob.
            stmt.bindBlob(7, __user);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(8, sortOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Review readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong and getInt return primitives
        // that cannot express NULL; the string and blob columns get the same test.
        Review entity = new Review( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // rating
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // created
            cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6), // __user
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Review entity, int offset) {
        // Refills an existing Review in place, reading the same offsets as the constructor version
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRating(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.set__user(cursor.isNull(offset + 6) ? null : cursor.getBlob(offset + 6));
        entity.setSortOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Review entity, long rowId) {
        // After an insert, the assigned rowid becomes the entity's id, and the same value is
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Review entity) {
        // A null entity gives a null key instead of throwing.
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
