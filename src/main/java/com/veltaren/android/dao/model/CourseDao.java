/*
 * Maps Course entities to the thirty-column COURSE table for greenDAO's AbstractDao, keyed by the
 * Long _id. Saving runs through bindValues, which clears the reused statement, calls onBeforeSave
 * and binds every non-null getter value to parameter ordinal + 1. Loading runs through readKey and
 * the two readEntity methods, which read column offset + ordinal and turn NULL into null. Boolean
 * fields travel as 1 or 0 in INTEGER columns and the Float rating as a REAL, so each type uses its
 * own bind and cursor call. The ordinal in Properties, the column order in createTable, the bind
 * index and the cursor index must all change together.
 */
package com.veltaren.android.dao.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COURSE.
*/
public class CourseDao extends AbstractDao<Course, Long> {

    /**
     * Table name used by the base class; it matches the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * only Id is flagged as primary key, matching the DAO's Long key type.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Headline = new Property(2, String.class, "headline", false, "HEADLINE");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property NumLectures = new Property(5, Integer.class, "numLectures", false, "NUM_LECTURES");
        public final static Property NumSubscribers = new Property(6, Integer.class, "numSubscribers", false, "NUM_SUBSCRIBERS");
        public final static Property ContentInfo = new Property(7, String.class, "contentInfo", false, "CONTENT_INFO");
        public final static Property NumOfReviews = new Property(8, Integer.class, "numOfReviews", false, "NUM_OF_REVIEWS");
        /**
         * avgRating is the one Float property; it is stored in a REAL column, written with
         * bindDouble and read with getFloat.
         */
        public final static Property AvgRating = new Property(9, Float.class, "avgRating", false, "AVG_RATING");
        public final static Property Price = new Property(10, Integer.class, "price", false, "PRICE");
        public final static Property SortOrder = new Property(11, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property Progress = new Property(12, Integer.class, "progress", false, "PROGRESS");
        /**
         * The four Boolean properties, IsPaid, HasCertificate, IsMyCourse and
         * IsInAppPurchaseEnabled, are kept in INTEGER columns holding 1 or 0.
         */
        public final static Property IsPaid = new Property(13, Boolean.class, "isPaid", false, "IS_PAID");
        public final static Property HasCertificate = new Property(14, Boolean.class, "hasCertificate", false, "HAS_CERTIFICATE");
        public final static Property Img480x270 = new Property(15, String.class, "img480x270", false, "IMG480X270");
        public final static Property Img240x135 = new Property(16, String.class, "img240x135", false, "IMG240X135");
        /**
         * The six double-underscore properties are byte arrays in BLOB columns; the DAO stores and
         * returns the bytes without looking inside them.
         */
        public final static Property __faq = new Property(17, byte[].class, "__faq", false, "__FAQ");
        public final static Property __whatYouWillLearnData = new Property(18, byte[].class, "__whatYouWillLearnData", false, "__WHAT_YOU_WILL_LEARN_DATA");
        public final static Property __requirementsData = new Property(19, byte[].class, "__requirementsData", false, "__REQUIREMENTS_DATA");
        public final static Property __whoShouldAttendData = new Property(20, byte[].class, "__whoShouldAttendData", false, "__WHO_SHOULD_ATTEND_DATA");
        public final static Property __visibleInstructors = new Property(21, byte[].class, "__visibleInstructors", false, "__VISIBLE_INSTRUCTORS");
        /**
         * OwnerId and NextLectureId are plain Long columns; the table declares no foreign-key
         * constraint on them.
         */
        public final static Property OwnerId = new Property(22, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property NextLectureId = new Property(23, Long.class, "nextLectureId", false, "NEXT_LECTURE_ID");
        public final static Property IsMyCourse = new Property(24, Boolean.class, "isMyCourse", false, "IS_MY_COURSE");
        public final static Property IsInAppPurchaseEnabled = new Property(25, Boolean.class, "isInAppPurchaseEnabled", false, "IS_IN_APP_PURCHASE_ENABLED");
        public final static Property InAppPurchasePriceText = new Property(26, String.class, "inAppPurchasePriceText", false, "IN_APP_PURCHASE_PRICE_TEXT");
        public final static Property OriginalPriceText = new Property(27, String.class, "originalPriceText", false, "ORIGINAL_PRICE_TEXT");
        public final static Property __promoAsset = new Property(28, byte[].class, "__promoAsset", false, "__PROMO_ASSET");
        /**
         * LastVisitOnDevice has the highest ordinal, 29, so it is bound at parameter 30 and read
         * from cursor column offset + 29.
         */
        public final static Property LastVisitOnDevice = new Property(29, Long.class, "lastVisitOnDevice", false, "LAST_VISIT_ON_DEVICE");
    };


    public CourseDao(DaoConfig config) {
        super(config);
    }
    
    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true inserts IF NOT EXISTS, so creating a table that already exists is a
        // no-op rather than an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order; _id as INTEGER PRIMARY KEY is SQLite's row id, so
        // inserts with no id receive a fresh one. Booleans use INTEGER columns since SQLite has no
        // boolean type.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'HEADLINE' TEXT," + // 2: headline
                "'DESCRIPTION' TEXT," + // 3: description
                "'URL' TEXT," + // 4: url
                "'NUM_LECTURES' INTEGER," + // 5: numLectures
                "'NUM_SUBSCRIBERS' INTEGER," + // 6: numSubscribers
                "'CONTENT_INFO' TEXT," + // 7: contentInfo
                "'NUM_OF_REVIEWS' INTEGER," + // 8: numOfReviews
                "'AVG_RATING' REAL," + // 9: avgRating
                "'PRICE' INTEGER," + // 10: price
                "'SORT_ORDER' INTEGER," + // 11: sortOrder
                "'PROGRESS' INTEGER," + // 12: progress
                "'IS_PAID' INTEGER," + // 13: isPaid
                "'HAS_CERTIFICATE' INTEGER," + // 14: hasCertificate
                "'IMG480X270' TEXT," + // 15: img480x270
                "'IMG240X135' TEXT," + // 16: img240x135
                "'__FAQ' BLOB," + // 17: __faq
                "'__WHAT_YOU_WILL_LEARN_DATA' BLOB," + // 18: __whatYouWillLearnData
                "'__REQUIREMENTS_DATA' BLOB," + // 19: __requirementsData
                "'__WHO_SHOULD_ATTEND_DATA' BLOB," + // 20: __whoShouldAttendData
                "'__VISIBLE_INSTRUCTORS' BLOB," + // 21: __visibleInstructors
                "'OWNER_ID' INTEGER," + // 22: ownerId
                "'NEXT_LECTURE_ID' INTEGER," + // 23: nextLectureId
                "'IS_MY_COURSE' INTEGER," + // 24: isMyCourse
                "'IS_IN_APP_PURCHASE_ENABLED' INTEGER," + // 25: isInAppPurchaseEnabled
                "'IN_APP_PURCHASE_PRICE_TEXT' TEXT," + // 26: inAppPurchasePriceText
                "'ORIGINAL_PRICE_TEXT' TEXT," + // 27: originalPriceText
                "'__PROMO_ASSET' BLOB," + // 28: __promoAsset
                "'LAST_VISIT_ON_DEVICE' INTEGER);"); // 29: lastVisitOnDevice
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Course entity) {
        // The statement is reused across entities, so clearing it makes every field that is null
        // below end up NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Runs before the getters, so any field the entity adjusts here is the value written.
        entity.onBeforeSave();
 
        // Bind positions are one-based: ordinal n goes to parameter n + 1. A null id leaves
        // parameter 1 NULL, and SQLite then assigns a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(3, headline);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        // Integer values are widened to long for bindLong; for example 42 lectures is stored as 42
        // and read back by getInt as 42.
        Integer numLectures = entity.getNumLectures();
        if (numLectures != null) {
            stmt.bindLong(6, numLectures);
        }
 
        Integer numSubscribers = entity.getNumSubscribers();
        if (numSubscribers != null) {
            stmt.bindLong(7, numSubscribers);
        }
 
        String contentInfo = entity.getContentInfo();
        if (contentInfo != null) {
            stmt.bindString(8, contentInfo);
        }
 
        Integer numOfReviews = entity.getNumOfReviews();
        if (numOfReviews != null) {
            stmt.bindLong(9, numOfReviews);
        }
 
        // The Float is widened to double for bindDouble; a rating of 4.5f becomes 4.5 and getFloat
        // returns 4.5f. Any float comes back unchanged, since the double holds the float's exact
        // value.
        Float avgRating = entity.getAvgRating();
        if (avgRating != null) {
            stmt.bindDouble(10, avgRating);
        }
 
        Integer price = entity.getPrice();
        if (price != null) {
            stmt.bindLong(11, price);
        }
 
        Integer sortOrder = entity.getSortOrder();
        // sortOrder is stored like any other Integer; the DAO applies no ordering itself, so
        // queries have to sort on Properties.SortOrder.
        if (sortOrder != null) {
            stmt.bindLong(12, sortOrder);
        }
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(13, progress);
        }
 
        // SQLite has no boolean type, so true is bound as 1 and false as 0; a null Boolean leaves
        // the parameter NULL, which keeps three states: true, false and unknown.
        Boolean isPaid = entity.getIsPaid();
        if (isPaid != null) {
            stmt.bindLong(14, isPaid ? 1l: 0l);
        }
 
        Boolean hasCertificate = entity.getHasCertificate();
        if (hasCertificate != null) {
            stmt.bindLong(15, hasCertificate ? 1l: 0l);
        }
 
        String img480x270 = entity.getImg480x270();
        if (img480x270 != null) {
            stmt.bindString(16, img480x270);
        }
 
        String img240x135 = entity.getImg240x135();
        if (img240x135 != null) {
            stmt.bindString(17, img240x135);
        }
 
        // Blob fields are bound from the array the getter returns; a null array leaves the column
        // NULL.
        byte[] __faq = entity.get__faq();
        if (__faq != null) {
            stmt.bindBlob(18, __faq);
        }
 
        byte[] __whatYouWillLearnData = entity.get__whatYouWillLearnData();
        if (__whatYouWillLearnData != null) {
            stmt.bindBlob(19, __whatYouWillLearnData);
        }
 
        byte[] __requirementsData = entity.get__requirementsData();
        if (__requirementsData != null) {
            stmt.bindBlob(20, __requirementsData);
        }
 
        byte[] __whoShouldAttendData = entity.get__whoShouldAttendData();
        if (__whoShouldAttendData != null) {
            stmt.bindBlob(21, __whoShouldAttendData);
        }
 
        byte[] __visibleInstructors = entity.get__visibleInstructors();
        if (__visibleInstructors != null) {
            stmt.bindBlob(22, __visibleInstructors);
        }
 
        // Ids of other records are bound with bindLong like any long; nothing here checks that
        // they point to an existing row.
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(23, ownerId);
        }
 
        Long nextLectureId = entity.getNextLectureId();
        if (nextLectureId != null) {
            stmt.bindLong(24, nextLectureId);
        }
 
        // Same 1/0 encoding as isPaid; readEntity turns it back with getShort(...) != 0, so 1
        // gives true.
        Boolean isMyCourse = entity.getIsMyCourse();
        if (isMyCourse != null) {
            stmt.bindLong(25, isMyCourse ? 1l: 0l);
        }
 
        Boolean isInAppPurchaseEnabled = entity.getIsInAppPurchaseEnabled();
        if (isInAppPurchaseEnabled != null) {
            stmt.bindLong(26, isInAppPurchaseEnabled ? 1l: 0l);
        }
 
        String inAppPurchasePriceText = entity.getInAppPurchasePriceText();
        if (inAppPurchasePriceText != null) {
            stmt.bindString(27, inAppPurchasePriceText);
        }
 
        String originalPriceText = entity.getOriginalPriceText();
        if (originalPriceText != null) {
            stmt.bindString(28, originalPriceText);
        }
 
        byte[] __promoAsset = entity.get__promoAsset();
        if (__promoAsset != null) {
            stmt.bindBlob(29, __promoAsset);
        }
 
        // The last parameter, 30, matches the thirtieth column; inserting a property anywhere
        // earlier shifts every index after it.
        Long lastVisitOnDevice = entity.getLastVisitOnDevice();
        if (lastVisitOnDevice != null) {
            stmt.bindLong(30, lastVisitOnDevice);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, read at the offset itself; NULL gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Builds a new Course from thirty columns read at offset + ordinal, in constructor
        // argument order. With offset 0, column 13 holding 1 gives isPaid true and column 9
        // holding 4.5 gives avgRating 4.5f; any NULL column becomes a null field.
        Course entity = new Course( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headline
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // numLectures
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // numSubscribers
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentInfo
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // numOfReviews
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // avgRating
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // price
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // sortOrder
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // progress
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isPaid
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // hasCertificate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // img480x270
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // img240x135
            cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17), // __faq
            cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18), // __whatYouWillLearnData
            cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19), // __requirementsData
            cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20), // __whoShouldAttendData
            cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21), // __visibleInstructors
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // ownerId
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // nextLectureId
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isMyCourse
            cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0, // isInAppPurchaseEnabled
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // inAppPurchasePriceText
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // originalPriceText
            cursor.isNull(offset + 28) ? null : cursor.getBlob(offset + 28), // __promoAsset
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29) // lastVisitOnDevice
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Refills an existing Course in place, writing every field, so a NULL column clears the
        // field instead of leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadline(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNumLectures(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNumSubscribers(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setContentInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNumOfReviews(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getFloat narrows the stored REAL back to the Float the entity holds.
        entity.setAvgRating(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setPrice(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setSortOrder(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setProgress(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // Any non-zero stored value counts as true; only 0 gives false and NULL gives null.
        entity.setIsPaid(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setHasCertificate(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setImg480x270(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImg240x135(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.set__faq(cursor.isNull(offset + 17) ? null : cursor.getBlob(offset + 17));
        entity.set__whatYouWillLearnData(cursor.isNull(offset + 18) ? null : cursor.getBlob(offset + 18));
        entity.set__requirementsData(cursor.isNull(offset + 19) ? null : cursor.getBlob(offset + 19));
        entity.set__whoShouldAttendData(cursor.isNull(offset + 20) ? null : cursor.getBlob(offset + 20));
        entity.set__visibleInstructors(cursor.isNull(offset + 21) ? null : cursor.getBlob(offset + 21));
        entity.setOwnerId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setNextLectureId(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setIsMyCourse(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setIsInAppPurchaseEnabled(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setInAppPurchasePriceText(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setOriginalPriceText(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.set__promoAsset(cursor.isNull(offset + 28) ? null : cursor.getBlob(offset + 28));
        // The thirtieth field, read from offset + 29, the same position bindValues fills through
        // parameter 30.
        entity.setLastVisitOnDevice(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Course entity, long rowId) {
        // The insert's rowId is the _id value, since _id is the row id alias; writing it back
        // means a Course saved with a null id and given row 5 then reports getId() as 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Course entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class change Course objects in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
