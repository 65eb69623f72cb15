/*
 * Opens the greenDAO database and handles schema upgrades by dropping and recreating every table.
 * Before dropping, it reads which courses had downloaded content from the old ASSET and LECTURE
 * tables and saves their ids to shared preferences. This is needed because the rows that link
 * downloads to courses are gone after the drop.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.AssetDao;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.LectureDao;
import com.veltaren.android.helper.L;
import com.veltaren.android.service.DownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class UdemyDaoOpenHelper extends DaoMaster.DevOpenHelper {
    /**
     * Kept so the upgrade step can look up the download folders on disk.
     */
    private Context context;

    public UdemyDaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO",
                "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // Must run before dropAllTables, because it reads the ASSET and LECTURE rows that the drop
        // removes.
        getOfflineCoursesFromOldDb(db);
        // All existing data in every table is lost, and onCreate then builds the current schema
        // empty.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }


    /**
     * Collects the COURSE ids of the downloaded assets before the tables are dropped and stores them
     * in shared preferences under the offline ready key.
     *
     * We get the download folders, these folder names provide us the ASSET IDs which have been
     * downloaded, then we query each asset to get its corresponding LECTURE id and then the COURSE id.
     */
    private void getOfflineCoursesFromOldDb(SQLiteDatabase db) {
        try {
            // The folder names are used as asset ids in the query below.
            String[] downloadFolders = DownloadManager.getDownloadFolders(context);

            if (downloadFolders.length > 0) {
                ArrayList<String> downloads = new ArrayList<>(Arrays.asList(downloadFolders));

                // Builds a comma-separated list of SQL-quoted names for the IN clause. For
                // example, folders 12 and 40 give '12','40'.
                String queryIds = "";
                for (Iterator<String> iterator = downloads.iterator(); iterator.hasNext(); ) {
                    String next = iterator.next();
                    queryIds += DatabaseUtils.sqlEscapeString(next);

                    if (iterator.hasNext()) {
                        queryIds += ",";
                    }
                }

                ArrayList<Long> lectureIds = new ArrayList<>();
                // Guards against an empty list, which would turn the clause into IN (), which is
                // invalid SQL.
                if (StringUtils.isNotBlank(queryIds)) {
                    // Finds the distinct lecture ids of those assets. A folder name with no
                    // matching ASSET row simply adds nothing to the result.
                    final Cursor cursor =
                            db.rawQuery(
                                    "SELECT distinct(" +
                                            AssetDao.Properties.LectureId.columnName +
                                            ") FROM " +
                                            "ASSET WHERE " +
                                            AssetDao.Properties.Id.columnName +
                                            " IN " +
                                            "(" +
                                            queryIds +
                                            ")", null
                            );

                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                lectureIds.add(cursor.getLong(0));
                            }
                        } finally {
                            // Closed in finally so the cursor is released even if reading a row
                            // throws.
                            cursor.close();
                        }
                    }
                }


                if (lectureIds.size() > 0) {
                    Set<String> courseIds = new HashSet<>();

                    // Lecture ids are numeric, so they are joined without quoting, for example
                    // 5,9.
                    String lectureIdsStr = "";
                    for (Iterator<Long> iterator = lectureIds.iterator(); iterator.hasNext(); ) {
                        Long next = iterator.next();
                        lectureIdsStr += next.toString();

                        if (iterator.hasNext()) {
                            lectureIdsStr += ",";
                        }
                    }


                    if (StringUtils.isNotBlank(lectureIdsStr)) {
                        final Cursor cursor =
                                db.rawQuery(
                                        "SELECT distinct(" +
                                                LectureDao.Properties.CourseId.columnName +
                                                ") FROM " +
                                                "LECTURE WHERE " +
                                                LectureDao.Properties.Id.columnName +
                                                " IN " +
                                                "(" +
                                                lectureIdsStr +
                                                ")", null
                                );

                        if (cursor != null) {
                            try {
                                while (cursor.moveToNext()) {
                                    // Course ids are stored as strings because the preference is
                                    // written as a string set.
                                    Long courseId = new Long(cursor.getLong(0));
                                    courseIds.add(courseId.toString());
                                }
                            } finally {
                                cursor.close();
                            }
                        }

                        SharedPreferences sharedPreferences = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // This runs whenever at least one lecture id was found, so an empty set is
                        // still written if none of those lectures exist in LECTURE. commit writes
                        // synchronously.
                        editor.putStringSet("com.veltaren.android.sa.learnPythonProgrammi.offline_ready", courseIds).commit();
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is passed to L.e and swallowed, so onUpgrade still goes on to drop and
            // recreate the tables.
            L.e(t);
        }
    }
}
