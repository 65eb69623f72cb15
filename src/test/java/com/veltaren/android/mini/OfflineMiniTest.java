/*
 * Robolectric test of offline study in the single-course app, run on a fixed small-phone screen
 * configuration. It saves one lecture, then the whole course, and checks that every file in FILES
 * reaches DOWNLOADED and one file's bytes match the served media. It then calls network(null) and
 * checks how lecture rows and pages mark what is stored, before deleting everything and waiting
 * for each state to return to NONE and each folder to disappear. The JobTestSupport from host() is
 * created before each test and closed after it.
 */
package com.veltaren.android.mini;

import static com.veltaren.android.offline.OfflineTest.answer;
import static com.veltaren.android.offline.OfflineTest.curriculum;
import static com.veltaren.android.offline.OfflineTest.folder;
import static com.veltaren.android.offline.OfflineTest.host;
import static com.veltaren.android.offline.OfflineTest.media;
import static com.veltaren.android.offline.OfflineTest.network;
import static com.veltaren.android.offline.OfflineTest.open;
import static com.veltaren.android.offline.OfflineTest.page;
import static com.veltaren.android.offline.OfflineTest.row;
import static com.veltaren.android.offline.OfflineTest.state;
import static com.veltaren.android.offline.OfflineTest.tap;
import static com.veltaren.android.offline.OfflineTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltaren.android.AppDriver;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.R;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.job.JobTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfflineMiniTest {
    /** The file the server serves for each downloadable lecture of course 101. */
    private static final Map<Long, String> FILES = Map.of(10102L, "clip.mp4", 10105L, "clip.mp4", 10106L, "guide.pdf", 10107L, "talk.mp3");
    /**
     * Created in setUp and closed in tearDown, one per test.
     */
    private JobTestSupport jobs;

    @Before
    public void setUp() throws Throwable {
        jobs = host();
    }

    @After
    public void tearDown() throws Exception {
        jobs.close();
    }

    @Test
    public void saveALectureThenTheCourseStudyOfflineAndDeleteAll() throws Exception {
        Activity dashboard = dashboard();
        // Lecture 10106 is downloaded first, so the course-wide save below runs with one file
        // already stored.
        tap(open(dashboard, 10106), R.id.action_start_lecture_download);
        AppDriver.until(() -> state(10106, DownloadState.DOWNLOADED));
        tap(dashboard, R.id.action_save_offline);
        // Passing the whole map waits until every listed lecture, not just one, is DOWNLOADED.
        AppDriver.until(() -> state(FILES, DownloadState.DOWNLOADED));
        assertArrayEquals(media("talk.mp3"), Files.readAllBytes(new File(folder(10107), "talk.mp3").toPath()));
        // The save action's title changes once the course is fully stored.
        assertEquals("Offline ready", title(dashboard, R.id.action_save_offline));

        network(null);
        // Lecture 10103 is not in FILES, so its row is dimmed; the zero delta demands exactly 0.5.
        assertEquals(.5f, row(dashboard, 10103).findViewById(R.id.lectureListRow).getAlpha(), 0);
        Activity lecture = open(dashboard, 10106);
        // The stored PDF opens from disk and shows its name and page count.
        assertEquals("guide.pdf\n2 pages", ((TextView) page(lecture).findViewById(R.id.pdfviewctrl)).getText().toString());
        assertEquals(View.GONE, page(lecture).findViewById(R.id.lectureViewNotOfflineReady).getVisibility());
        // Two steps back land on a lecture whose not-offline-ready notice is visible, unlike the
        // saved PDF.
        tap(lecture, R.id.action_prev_lecture);
        tap(lecture, R.id.action_prev_lecture);
        assertEquals(View.VISIBLE, page(lecture).findViewById(R.id.lectureViewNotOfflineReady).getVisibility());

        tap(dashboard, R.id.action_save_offline);
        // The second tap on the save action asks for confirmation, and answer(true) accepts it so
        // the stored files are deleted.
        answer(true);
        AppDriver.until(() -> state(FILES, DownloadState.NONE) && FILES.keySet().stream().noneMatch(id -> folder(id).exists()));
    }

    /** The single-course app opens on its course's dashboard. */
    private static Activity dashboard() {
        Activity dashboard = AppDriver.launch();
        assertTrue(dashboard instanceof CourseDashboardActivity);
        // Polls until the curriculum exists and holds 6 items before the dashboard is handed back.
        AppDriver.until(() -> curriculum(dashboard) != null && curriculum(dashboard).getCount() == 6);
        return dashboard;
    }
}
