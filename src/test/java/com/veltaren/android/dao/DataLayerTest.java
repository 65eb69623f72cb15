/*
 * Exercises the DAO models against the Robolectric SQLite database. Each test saves objects
 * through a model, calls clearSession so later reads go back to the database instead of the
 * session cache, and then checks what comes back. The tests cover curriculum order and relations,
 * merging of a partial course save, replacement of categories by id, and fields stored in
 * serialized form. They also cover the zombie-download scan on an empty disk and a schema upgrade
 * that records courses with downloaded files in shared preferences.
 */
package com.veltaren.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.AssetData;
import com.veltaren.android.dao.model.AssetDownloadInfo;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.CourseCategory;
import com.veltaren.android.dao.model.DaoMaster;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.dao.model.Faq;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.Review;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.service.DownloadManager;
import com.veltaren.android.util.ModelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Resolved once per test instance. JUnit creates a new instance for each test method.
     */
    private final CourseModel courseModel = UdemyApplication.get(CourseModel.class);

    /**
     * Empties the session's cached entities. Without this, a read would return the same Java
     * objects that were just saved and would not show what the database kept.
     */
    private static void clearSession() {
        UdemyApplication.get(DBHelper.class).getDaoSession().clear();
    }

    /**
     * Builds three lectures with ids id*10+0..2 and assets with ids id*100+0..2, and only the
     * first lecture is a chapter. sortOrder runs backwards (3, 2, 1), so for id 5 an ascending
     * sort on sortOrder would read L2, L1, L0 and fail the order check below.
     */
    private static Course courseWithCurriculum(long id) {
        Course course = new Course(id);
        course.setTitle("Course");
        List<Lecture> lectures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Lecture lecture = new Lecture(id * 10 + i);
            lecture.setType(i == 0 ? Lecture.Type.chapter : Lecture.Type.lecture);
            lecture.setTitle("L" + i);
            lecture.setSortOrder(3 - i);
            Asset asset = new Asset(id * 100 + i);
            asset.setType("Video");
            lecture.setAsset(asset);
            lectures.add(lecture);
        }
        course.setCurriculum(lectures);
        ModelUtil.safePostProcess(course);
        return course;
    }

    @Test
    public void courseWithCurriculumLoadsBackInReadOrder() throws InterruptedException {
        // Saves course 5 with lectures 50 to 52 and assets 500 to 502.
        courseModel.setCourseWithCurriculum(courseWithCurriculum(5));
        clearSession();

        List<Lecture> read = courseModel.getCourse(5L).getCurriculum();
        assertEquals(3, read.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("L" + i, read.get(i).getTitle());
            // Neither the course id on each lecture nor the lecture link on each asset is set by
            // the builder. Both must be filled in by the save.
            assertEquals(Long.valueOf(5), read.get(i).getCourseId());
            assertEquals(Long.valueOf(500 + i), read.get(i).getAsset().getId());
            // A fresh asset reads back as DownloadState.NONE, even though no state was ever set.
            assertEquals(DownloadState.NONE, read.get(i).getAsset().getDownloadState());
        }
        assertEquals(Lecture.Type.chapter, read.get(0).getType());
        assertEquals(Long.valueOf(51), read.get(1).getAsset().getLecture().getId());

        // A one-element array lets the lambda hand its result out, and join makes that write
        // visible here. This checks that LectureModel also returns all three lectures when called
        // from a thread other than the test's.
        final List<?>[] fromJobThread = new List<?>[1];
        Thread thread = new Thread(() -> fromJobThread[0] = UdemyApplication.get(LectureModel.class).getCurriculum(5L));
        thread.start();
        thread.join();
        assertEquals(3, fromJobThread[0].size());
    }

    @Test
    public void partialSaveMergesNonNullFields() {
        Course full = new Course(6L);
        full.setTitle("Full");
        full.setNumLectures(5);
        full.setFaq(new ArrayList<>(Arrays.asList(new Faq(), new Faq())));
        courseModel.saveCourse(full);
        // The second save carries only the id, the progress and a one-item FAQ list. Null fields
        // (title, numLectures) keep their stored values, while the non-null ones replace them, so
        // the FAQ goes from 2 items to 1.
        Course partial = new Course(6L);
        partial.setProgress(40);
        partial.setFaq(new ArrayList<>(Arrays.asList(new Faq())));
        courseModel.saveCourse(partial);
        clearSession();

        Course stored = courseModel.getCourse(6L);
        assertEquals("Full", stored.getTitle());
        assertEquals(Integer.valueOf(5), stored.getNumLectures());
        assertEquals(Integer.valueOf(40), stored.getProgress());
        assertEquals(1, stored.getFaq().size());

        CourseCategoryModel categories = UdemyApplication.get(CourseCategoryModel.class);
        categories.saveCourseCategories(Arrays.asList(new CourseCategory(1L, "Design")));
        // Category 1 is saved as Design and then again as Art, and category 2 is added. That gives
        // 2 rows, not 3, and the title of id 1 becomes Art.
        categories.saveCourseCategories(Arrays.asList(new CourseCategory(1L, "Art"), new CourseCategory(2L, "Music")));
        clearSession();
        assertEquals(2, categories.getCourseCategories().size());
        assertEquals("Art", categories.load(1L).getTitle());
    }

    @Test
    public void serializedFieldsSurviveRoundTrip() {
        // The same map is stored in a course field and in an asset field, and each is compared
        // with equals after reload.
        HashMap<String, List<String>> map = new HashMap<>();
        map.put("items", new ArrayList<>(Arrays.asList("a", "b")));
        Course course = new Course(7L);
        course.setFaq(new ArrayList<>(Arrays.asList(new Faq(), new Faq())));
        course.setWhatYouWillLearnData(map);
        // The promo asset is not part of any curriculum, so after reload it has no lecture.
        course.setPromoAsset(new Asset(702L));
        courseModel.saveCourse(course);

        Asset asset = new Asset(701L);
        AssetData data = new AssetData();
        data.setBody("<p>body</p>");
        asset.setData(data);
        // The nested data body, the download URLs and the offline-path map all travel with the
        // asset and are compared field by field after reload.
        AssetDownloadInfo urls = new AssetDownloadInfo();
        urls.setDownload("http://127.0.0.1/media/a.mp4");
        asset.setDownloadUrl(urls);
        asset.setOfflinePath(map);
        AssetModel assetModel = UdemyApplication.get(AssetModel.class);
        assetModel.saveAsset(asset);

        DiscoverStructureModel discover = UdemyApplication.get(DiscoverStructureModel.class);
        // Saves the initial structure so it can be read back through getDiscoverStructure. The
        // check on entry 1's base path shows that list entries survive the round trip.
        discover.saveDiscoverStructure(discover.getInitialDiscoverStructure());

        Review review = new Review(901L);
        review.setCourseId(7L);
        // Only the reviewer's id and title are given. The title is read back through
        // getReviewsForCourse.
        review.setUser(new User(1001L, "Reviewer", null, null, null, null));
        ReviewModel reviewModel = UdemyApplication.get(ReviewModel.class);
        reviewModel.saveReviews(Collections.singletonList(review));
        // Cleared once, after every save above and before any read below.
        clearSession();

        Course c = courseModel.getCourse(7L);
        assertEquals(2, c.getFaq().size());
        assertEquals(map, c.getWhatYouWillLearnData());
        assertNull(c.getPromoAsset().getLecture());
        Asset a = assetModel.load(701L);
        assertEquals("<p>body</p>", a.getData().getBody());
        assertEquals("http://127.0.0.1/media/a.mp4", a.getDownloadUrl().getDownload());
        assertEquals(map, a.getOfflinePath());
        assertEquals("/discover/new", discover.getDiscoverStructure().getData().get(1).getBase_path());
        assertEquals("Reviewer", reviewModel.getReviewsForCourse(c).get(0).getUser().getTitle());
    }

    @Test
    public void zombieScanBeforeAnyDownloadFolderExists() {
        // Runs before this test has created any download folder. The scan must complete and record
        // zero zombies.
        UdemyApplication.get(DownloadManager.class).findZombieDownloads();
        assertEquals(0, UdemyApplication.get(ZombieDownloadModel.class).getTotalZombieCount());
    }

    @Test
    public void upgradeKeepsIdsOfCoursesWithDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A separate database file keeps the app's own database out of the upgrade test.
        SQLiteDatabase db = new UdemyDaoOpenHelper(app, "upgrade.db", null).getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();
        Asset asset = new Asset(801L);
        // Asset 801 belongs to lecture 81, which belongs to course 8. The upgrade follows this
        // chain from a downloaded asset to its course.
        asset.setLectureId(81L);
        session.getAssetDao().insert(asset);
        Lecture lecture = new Lecture(81L);
        lecture.setCourseId(8L);
        session.getLectureDao().insert(lecture);
        // Lowering the stored version makes the next open run the upgrade step from SCHEMA_VERSION
        // - 1.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.close();

        // Picks the same base folder that DownloadManager uses in its current storage mode. The
        // empty a.mp4 in a folder named 801 stands for a downloaded file of asset 801.
        File downloads = DownloadManager.isUsingInternalStorage()
                ? new File(app.getFilesDir(), "udemy-final-downloads")
                : app.getExternalFilesDir("udemy-final-downloads");
        File folder = new File(downloads, "801");
        folder.mkdirs();
        new FileOutputStream(new File(folder, "a.mp4")).close();

        // Reopening runs the upgrade. Course 8 is saved as the string "8" in the UserInfo
        // preference set, and the asset table ends up empty.
        db = new UdemyDaoOpenHelper(app, "upgrade.db", null).getWritableDatabase();
        assertEquals(Collections.singleton("8"), app.getSharedPreferences("UserInfo", 0)
                .getStringSet("com.veltaren.android.sa.learnPythonProgrammi.offline_ready", null));
        assertEquals(0, new DaoMaster(db).newSession().getAssetDao().count());
    }
}
