/*
 * Maps Lecture entities to the 18-column LECTURE table via greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, and bindValues writes each non-null field into an insert or update
 * statement. readEntity either builds a new Lecture or refills an existing one from a cursor row.
 * readKey and getKey expose the id used as the key, which updateKeyAfterInsert fills after an
 * insert. The column order is shared by the Properties ordinals, the CREATE TABLE statement, the
 * bind indices (ordinal plus one) and the cursor offsets, so a column added or moved must be
 * changed in all four places.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table LECTURE.
*/
public class LectureDao extends AbstractDao<Lecture, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally rather than using the
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "LECTURE";

    /**
     * Properties of entity Lecture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's index in the cursor row relative to offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Integer-typed fields map to SQLite INTEGER columns and are bound with bindLong.
         */
        public final static Property __type = new Property(1, Integer.class, "__type", false, "__TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property AssetType = new Property(4, String.class, "assetType", false, "ASSET_TYPE");
        public final static Property ContextInfo = new Property(5, String.class, "contextInfo", false, "CONTEXT_INFO");
        public final static Property SortOrder = new Property(6, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property LectureIndex = new Property(7, Integer.class, "lectureIndex", false, "LECTURE_INDEX");
        public final static Property ChapterIndex = new Property(8, Integer.class, "chapterIndex", false, "CHAPTER_INDEX");
        /**
         * INDEX is an SQL keyword; it works as a column name here because createTable quotes every
         * column name.
         */
        public final static Property Index = new Property(9, Integer.class, "index", false, "INDEX");
        /**
         * isFree is kept as a String in a TEXT column, not as a boolean.
         */
        public final static Property IsFree = new Property(10, String.class, "isFree", false, "IS_FREE");
        public final static Property CompletionRatio = new Property(11, Integer.class, "completionRatio", false, "COMPLETION_RATIO");
        public final static Property ProgressStatus = new Property(12, String.class, "progressStatus", false, "PROGRESS_STATUS");
        public final static Property StartPosition = new Property(13, Integer.class, "startPosition", false, "START_POSITION");
        public final static Property ProgressStatusUpdate = new Property(14, String.class, "progressStatusUpdate", false, "PROGRESS_STATUS_UPDATE");
        public final static Property StartPositionUpdate = new Property(15, Integer.class, "startPositionUpdate", false, "START_POSITION_UPDATE");
        /**
         * courseId and assetId are plain INTEGER columns; the table declares no foreign key, so
         * the schema does not check that they point to existing rows.
         */
        public final static Property CourseId = new Property(16, Long.class, "courseId", false, "COURSE_ID");
        public final static Property AssetId = new Property(17, Long.class, "assetId", false, "ASSET_ID");
    };


    public LectureDao(DaoConfig config) {
        super(config);
    }
    
    public LectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists turns this into CREATE TABLE IF NOT EXISTS, so it succeeds when the table
        // already exists; without it an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names are quoted so the keyword INDEX is accepted; _id as INTEGER PRIMARY KEY
        // aliases SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "'LECTURE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'__TYPE' INTEGER," + // 1: __type
                "'TITLE' TEXT," + // 2: title
                "'DESCRIPTION' TEXT," + // 3: description
                "'ASSET_TYPE' TEXT," + // 4: assetType
                "'CONTEXT_INFO' TEXT," + // 5: contextInfo
                "'SORT_ORDER' INTEGER," + // 6: sortOrder
                "'LECTURE_INDEX' INTEGER," + // 7: lectureIndex
                "'CHAPTER_INDEX' INTEGER," + // 8: chapterIndex
                "'INDEX' INTEGER," + // 9: index
                "'IS_FREE' TEXT," + // 10: isFree
                "'COMPLETION_RATIO' INTEGER," + // 11: completionRatio
                "'PROGRESS_STATUS' TEXT," + // 12: progressStatus
                "'START_POSITION' INTEGER," + // 13: startPosition
                "'PROGRESS_STATUS_UPDATE' TEXT," + // 14: progressStatusUpdate
                "'START_POSITION_UPDATE' INTEGER," + // 15: startPositionUpdate
                "'COURSE_ID' INTEGER," + // 16: courseId
                "'ASSET_ID' INTEGER);"); // 17: assetId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LECTURE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Lecture entity) {
        // Clears earlier bindings so that every field skipped below because it is null is written
        // as SQL NULL rather than an old value.
        stmt.clearBindings();
        // Entity hook run before any getter is read, so the stored values are the ones after the
        // hook.
        entity.onBeforeSave();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer __type = entity.get__type();
        if (__type != null) {
            // Bind indices are one above the Property ordinal: __type has ordinal 1 and binds at
            // 2.
            stmt.bindLong(2, __type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String assetType = entity.getAssetType();
        if (assetType != null) {
            stmt.bindString(5, assetType);
        }
 
        String contextInfo = entity.getContextInfo();
        if (contextInfo != null) {
            stmt.bindString(6, contextInfo);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        Integer lectureIndex = entity.getLectureIndex();
        if (lectureIndex != null) {
            stmt.bindLong(8, lectureIndex);
        }
 
        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindLong(9, chapterIndex);
        }
 
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(10, index);
        }
 
        String isFree = entity.getIsFree();
        if (isFree != null) {
            stmt.bindString(11, isFree);
        }
 
        Integer completionRatio = entity.getCompletionRatio();
        if (completionRatio != null) {
            // completionRatio binds at 12 because its ordinal is 11; the Integer is unboxed and
            // widened to long for the INTEGER column.
            stmt.bindLong(12, completionRatio);
        }
 
        String progressStatus = entity.getProgressStatus();
        if (progressStatus != null) {
            stmt.bindString(13, progressStatus);
        }
 
        Integer startPosition = entity.getStartPosition();
        if (startPosition != null) {
            stmt.bindLong(14, startPosition);
        }
 
        String progressStatusUpdate = entity.getProgressStatusUpdate();
        if (progressStatusUpdate != null) {
            stmt.bindString(15, progressStatusUpdate);
        }
 
        Integer startPositionUpdate = entity.getStartPositionUpdate();
        if (startPositionUpdate != null) {
            stmt.bindLong(16, startPositionUpdate);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(17, courseId);
        }
 
        Long assetId = entity.getAssetId();
        if (assetId != null) {
            // The last bind index, 18, matches the eighteenth column ASSET_ID, ordinal 17.
            stmt.bindLong(18, assetId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where LECTURE's columns start in the cursor row, so the key is the column at
        // offset+0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Lecture readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, offset+0 for id through offset+17 for assetId; each NULL
        // column becomes a null field, never 0 or an empty string.
        Lecture entity = new Lecture( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // __type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // assetType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contextInfo
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sortOrder
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lectureIndex
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // chapterIndex
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // index
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isFree
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // completionRatio
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // progressStatus
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // startPosition
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // progressStatusUpdate
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // startPositionUpdate
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // courseId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17) // assetId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Lecture entity, int offset) {
        // Refills an existing Lecture in place, overwriting every field, so a NULL column clears
        // the field to null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set__type(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAssetType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContextInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLectureIndex(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setChapterIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIndex(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsFree(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompletionRatio(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setProgressStatus(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStartPosition(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setProgressStatusUpdate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStartPositionUpdate(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setCourseId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setAssetId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Lecture entity, long rowId) {
        // Since _id aliases the rowid, a Lecture inserted with a null id gets the generated row id
        // written back, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Lecture entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows updates of stored lectures through this DAO.
        return true;
    }
    
}
