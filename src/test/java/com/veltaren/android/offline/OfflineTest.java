/*
 * Runs the app under Robolectric to check offline downloads from start to finish. A lecture or a
 * whole course is queued from a screen's menu, and its files are saved from the local course
 * server into one folder per id. The tests then check deletion, stopping, network changes, the
 * startup scan of leftover folders and offline progress reporting against the database, the
 * folders and the server. Each test starts from host(), which resets the server, fakes storage and
 * Wi-Fi and signs in. The static helpers open screens, tap menu items, answer dialogs and poll
 * asset state with AppDriver.until. The latches paused and resume let one test hold the download
 * thread partway through a file.
 */
package com.veltaren.android.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.sun.net.httpserver.HttpServer;
import com.veltaren.android.AppDriver;
import com.veltaren.android.MyCoursesFragment;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.AssetModel;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.dao.DownloadQueueModel;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.OfflineProgressModel;
import com.veltaren.android.dao.ZombieDownloadModel;
import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DaoSession;
import com.veltaren.android.dao.model.DownloadQueue;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.AssetDownloadEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.JobTestSupport;
import com.veltaren.android.job.ProgressUpdatedJob;
import com.veltaren.android.lecture.BaseLectureFragment;
import com.veltaren.android.service.DownloadManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The fixed screen qualifiers decide how many curriculum rows fit on screen at once, which is why
 * row() may need to scroll before it finds a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfflineTest {
    /** The files the server serves for each downloadable lecture of course 103. */
    static final Map<Long, String> FILES = Map.of(10302L, "clip.mp4", 10303L, "clip.mp4 slide1.png slide2.png",
            10306L, "clip.mp4", 10307L, "slides.pdf", 10308L, "guide.pdf", 10309L, "talk.mp3");
    /**
     * Counted down only once, by onEvent, at the first event whose ratio lies strictly between 0
     * and 100. A test waits for a count of 0 to know that the download thread is being held.
     */
    private final CountDownLatch paused = new CountDownLatch(1);
    /**
     * Released by the test, or by tearDown, to let the held download thread go on. onEvent waits
     * on it for at most 20 seconds.
     */
    private final CountDownLatch resume = new CountDownLatch(1);
    /**
     * Created fresh for each test by host() and closed in tearDown.
     */
    private JobTestSupport jobs;

    @Before
    public void setUp() throws Throwable {
        jobs = host();
    }

    @After
    public void tearDown() throws Exception {
        // Released before jobs is closed, so that a download thread still parked in onEvent does
        // not sit out its 20-second timeout.
        resume.countDown();
        jobs.close();
    }

    /** Holds the download thread at its first progress between 0 and 100 until the test goes on. */
    public void onEvent(AssetDownloadEvent event) throws InterruptedException {
        int ratio = event.getAsset().getDownloadProgressRatio();
        // The getCount check makes only the first in-range event block; later events, including
        // every event after the release, pass straight through. For example, with events at 0, 37
        // and 80, the 0 is skipped, the 37 counts paused down and blocks, and the 80 goes through.
        if (ratio > 0 && ratio < 100 && paused.getCount() > 0) {
            paused.countDown();
            // The result of await is ignored, so after 20 seconds the thread goes on even if
            // nothing released it.
            resume.await(20, TimeUnit.SECONDS);
        }
    }

    /**
     * Starts one lecture download and holds it partway, then checks that the menu title and the
     * dashboard row show the same percent. Once released, it checks that the notification title
     * changes and that the file matches the served bytes. Finally it checks that deleting asks
     * first: a no keeps the files, and a yes removes the folder and resets the state to NONE.
     */
    @Test
    public void downloadALectureFromItsMenuThenDeleteIt() throws Exception {
        // Priority -1 makes the test's blocking handler receive events after subscribers
        // registered at the default priority.
        EventBus.getDefault().register(this, -1);
        Activity dashboard = dashboard();
        Activity lecture = open(dashboard, 10302);
        tap(lecture, R.id.action_start_lecture_download);
        AppDriver.until(() -> paused.getCount() == 0);
        // Gives the menu and the row time to render the held ratio before it is read back.
        AppDriver.settle(500);
        // Read from the database while the thread is held, so both views must show exactly this
        // value; a stored 37 must appear as "37%".
        String ratio = asset(10302).getDownloadProgressRatio() + "%";
        assertEquals(ratio, title(lecture, R.id.action_save_offline));
        assertEquals(ratio, ((TextView) row(dashboard, 10302).findViewById(R.id.lectureListDownloadProgressView)).getText().toString());
        AppDriver.until(() -> "Downloading lectures".equals(notificationTitle()));
        resume.countDown();

        AppDriver.until(() -> state(10302, DownloadState.DOWNLOADED));
        AppDriver.settle(500);
        assertEquals("Delete offline", title(lecture, R.id.action_save_offline));
        assertEquals(View.VISIBLE, row(dashboard, 10302).findViewById(R.id.lectureListOfflineReadyImageView).getVisibility());
        // The downloaded file must equal, byte for byte, the resource it was served from.
        assertArrayEquals(media("clip.mp4"), Files.readAllBytes(new File(folder(10302), "clip.mp4").toPath()));
        AppDriver.until(() -> "Downloads complete".equals(notificationTitle()));

        tap(lecture, R.id.action_delete_download);
        // The no is answered first: dismissing the dialog this way must leave the asset
        // DOWNLOADED.
        answer(false);
        assertTrue(state(10302, DownloadState.DOWNLOADED));
        tap(lecture, R.id.action_delete_download);
        answer(true);
        AppDriver.until(() -> !folder(10302).exists() && state(10302, DownloadState.NONE));
        assertTrue(menu(lecture).findItem(R.id.action_start_lecture_download).isVisible());
    }

    /**
     * With the progress notification off and the device on mobile data, a tap queues the lecture
     * as DOWNLOADING at 0%, shows a toast and posts no notification. Stopping it returns it to
     * NONE. With no network at all, the tap shows a dialog instead and queues nothing.
     */
    @Test
    public void onMobileDataOrOfflineTheLectureMenuSaysWhyTheDownloadWaits() throws Exception {
        // What the settings screen does when the progress notification is turned off.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enable_download_progress_notification", false).commit();
        UdemyApplication.get(DownloadManager.class).isDownloadNotificationEnabled = false;
        Activity lecture = open(dashboard(), 10309);
        network(ConnectivityManager.TYPE_MOBILE);
        tap(lecture, R.id.action_start_lecture_download);
        assertEquals(lecture.getString(R.string.download_wwan_not_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(state(10309, DownloadState.DOWNLOADING));
        assertEquals("0%", title(lecture, R.id.action_save_offline));
        assertNull(notificationTitle());

        tap(lecture, R.id.action_stop_lecture_download);
        answer(true);
        AppDriver.until(() -> state(10309, DownloadState.NONE));
        assertTrue(menu(lecture).findItem(R.id.action_start_lecture_download).isVisible());

        // No network: the tap must be refused with a dialog rather than queued.
        network(null);
        tap(lecture, R.id.action_start_lecture_download);
        assertEquals(lecture.getString(R.string.no_internet_connection), message());
        assertTrue(state(10309, DownloadState.NONE));
        network(ConnectivityManager.TYPE_WIFI);
        // Once Wi-Fi is back, the test waits for an empty queue and then checks that no folder
        // appeared, which shows the refused tap left nothing to download.
        AppDriver.until(() -> UdemyApplication.get(DownloadQueueModel.class).getNextInQueue() == null);
        assertFalse(folder(10309).exists());
    }

    /**
     * Saves all six downloadable lectures of course 103 in one step and checks that each folder
     * holds exactly the files FILES lists, with the served bytes, before deleting them all. On
     * mobile data it then checks starting and stopping the whole course from the dashboard menu.
     */
    @Test
    public void downloadStopAndDeleteAWholeCourseFromTheDashboardMenu() throws Exception {
        Activity dashboard = dashboard();
        tap(dashboard, R.id.action_save_offline);
        assertEquals(dashboard.getString(R.string.downloads_added_to_the_queue), ShadowToast.getTextOfLatestToast());
        AppDriver.until(() -> state(FILES, DownloadState.DOWNLOADED));
        for (Map.Entry<Long, String> lecture : FILES.entrySet()) {
            String[] names = folder(lecture.getKey()).list();
            // File.list gives no defined order, so the names are sorted before being joined for
            // comparison; lecture 10303 must give "clip.mp4 slide1.png slide2.png".
            Arrays.sort(names);
            assertEquals(lecture.getValue(), String.join(" ", names));
            for (String name : names) {
                assertArrayEquals(media(name), Files.readAllBytes(new File(folder(lecture.getKey()), name).toPath()));
            }
        }
        assertEquals("Offline ready", title(dashboard, R.id.action_save_offline));

        tap(dashboard, R.id.action_delete_offline);
        answer(true);
        // Both the states and the folders are polled, since deleting may finish one before the
        // other.
        AppDriver.until(() -> state(FILES, DownloadState.NONE) && FILES.keySet().stream().noneMatch(id -> folder(id).exists()));
        assertEquals("Save offline", title(dashboard, R.id.action_save_offline));

        network(ConnectivityManager.TYPE_MOBILE);
        tap(dashboard, R.id.action_start_download);
        assertEquals(dashboard.getString(R.string.download_wwan_not_enabled), ShadowToast.getTextOfLatestToast());
        // On mobile data the course is queued as DOWNLOADING even though nothing is fetched, as
        // the toast above says.
        AppDriver.until(() -> state(FILES, DownloadState.DOWNLOADING));
        assertEquals("Downloading", title(dashboard, R.id.action_save_offline));
        tap(dashboard, R.id.action_stop_download);
        answer(true);
        AppDriver.until(() -> state(FILES, DownloadState.NONE));
        assertEquals("Save offline", title(dashboard, R.id.action_save_offline));
        PreferenceManager.getDefaultSharedPreferences(dashboard).edit().putBoolean("download_on_wwan", true).commit();
        AppDriver.until(() -> UdemyApplication.get(DownloadQueueModel.class).getNextInQueue() == null);
    }

    /**
     * Downloads the course, goes offline and relaunches. The second My courses tab must then list
     * only course 103, and lectures without files are shown at half opacity and refuse to open
     * with a dialog. The PDF opens from its file, and progress made offline reaches the server
     * once Wi-Fi returns.
     */
    @Test
    public void offlineTheDownloadsOpenFromTheirFilesAndProgressIsSentOnReconnect() throws Exception {
        tap(dashboard(), R.id.action_save_offline);
        AppDriver.until(() -> state(FILES, DownloadState.DOWNLOADED));
        network(null);

        drain();
        Activity main = AppDriver.launch();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.myCoursesTabPageIndicator)).getChildAt(0)).getChildAt(1).performClick();
        AppDriver.settle(500);
        ListView offline = tab(main, 1);
        assertEquals(1, offline.getCount());
        assertEquals(103L, (long) ((Course) offline.getItemAtPosition(0)).getId());
        offline.performItemClick(offline.getChildAt(0), 0, 0);
        Activity dashboard = AppDriver.next(main);
        // Course 103 has 10 curriculum entries; the test waits until all of them are listed.
        AppDriver.until(() -> curriculum(dashboard) != null && curriculum(dashboard).getCount() == 10);
        assertEquals(1f, row(dashboard, 10308).findViewById(R.id.lectureListRow).getAlpha(), 0);
        assertEquals(.5f, row(dashboard, 10304).findViewById(R.id.lectureListRow).getAlpha(), 0);
        // Opening a dimmed lecture starts no screen, so open returns null.
        assertNull(open(dashboard, 10304));
        assertEquals(dashboard.getString(R.string.no_offline_content_available_lecture), message());
        // The dimmed row reused for the last lecture, which is upcoming, is not dimmed.
        ListAdapter lectures = ((StickyListHeadersListView) dashboard.findViewById(R.id.lectureListView)).getAdapter();
        // Position 9 is rendered into the dimmed row of 10304, reused as the view to convert. The
        // adapter must set the alpha back to 1 rather than keep the 0.5 left over from the lecture
        // shown before.
        assertEquals(1f, lectures.getView(9, row(dashboard, 10304).findViewById(R.id.lectureListRow), null).getAlpha(), 0);

        Activity lecture = open(dashboard, 10308);
        assertEquals("guide.pdf\n2 pages", ((TextView) page(lecture).findViewById(R.id.pdfviewctrl)).getText().toString());
        assertEquals(View.GONE, page(lecture).findViewById(R.id.lectureViewNotOfflineReady).getVisibility());
        AppDriver.settle(3500);
        // Two taps on next lecture move past the PDF to a lecture with no offline files, which
        // shows the not-offline-ready view.
        tap(lecture, R.id.action_next_lecture);
        tap(lecture, R.id.action_next_lecture);
        assertEquals(View.VISIBLE, page(lecture).findViewById(R.id.lectureViewNotOfflineReady).getVisibility());
        // While offline, the server has no start position for 10308, so the progress is kept on
        // the device.
        assertNull(server(10308).getStartPosition());

        network(ConnectivityManager.TYPE_WIFI);
        // After the reconnect is announced, the stored progress goes out as start position 2 with
        // the status "completed".
        AppDriver.until(() -> Integer.valueOf(2).equals(server(10308).getStartPosition()));
        assertEquals("completed", server(10308).getProgressStatus());
    }

    /**
     * Progress recorded while the app's cached network state still says offline is stored in
     * OfflineProgressModel instead of being sent. It then goes out together with the next report
     * once the change is announced.
     */
    @Test
    public void progressStoredWhileTheAppStillSeesNoNetworkGoesOutWithTheNextReport() throws Exception {
        dashboard();
        network(null);
        // Connected again, not yet announced: the job queue sees the network, the app's cached state does not.
        connect(ConnectivityManager.TYPE_WIFI);
        assertFalse(UdemyApplication.getInstance().haveNetworkConnection());
        LectureModel lectures = UdemyApplication.get(LectureModel.class);
        UdemyApplication.get(JobExecuter.class).addJob(new ProgressUpdatedJob(lectures.getLecture(10306), 30, 100));
        JobTestSupport.waitFor(() -> Integer.valueOf(30).equals(lectures.getLecture(10306).getStartPosition()));
        // Exactly one entry is stored locally, and the server still has no start position for
        // 10306.
        assertEquals(1, UdemyApplication.get(OfflineProgressModel.class).getOfflineProgressList().size());
        assertNull(server(10306).getStartPosition());

        network(ConnectivityManager.TYPE_WIFI);
        // This report is sent online and must carry the stored 30 for 10306 along with it,
        // emptying the stored list.
        UdemyApplication.get(JobExecuter.class).addJob(new ProgressUpdatedJob(lectures.getLecture(10309), 40, 100));
        AppDriver.until(() -> Integer.valueOf(40).equals(server(10309).getStartPosition()));
        assertEquals(30, (int) server(10306).getStartPosition());
        assertTrue(UdemyApplication.get(OfflineProgressModel.class).getOfflineProgressList().isEmpty());
    }

    /**
     * Plants asset folders under the download root before the app starts. The complete folder
     * 10307 is linked as DOWNLOADED with its pdf path, and the non-numeric "notes" folder is left
     * alone. Folders added after the start are only picked up at the next launch: 10308 becomes
     * DOWNLOADED, while 10303 stays NONE because it holds only clip.mp4 of its three files.
     */
    @Test
    public void theScanAtStartRelinksLeftoverDownloadFolders() throws Exception {
        // folder(0) is an id-named child of the download root, so its parent is the root itself.
        File root = folder(0).getParentFile();
        Files.createDirectories(new File(root, "10307").toPath());
        Files.write(new File(root, "10307/slides.pdf").toPath(), media("slides.pdf"));
        Files.createDirectories(new File(root, "notes/10399").toPath());
        dashboard();
        assertTrue(state(10307, DownloadState.DOWNLOADED));
        assertEquals(new File(root, "10307/slides.pdf").getPath(), asset(10307).getOfflinePath().get("pdf").get(0));
        assertEquals(0, UdemyApplication.get(ZombieDownloadModel.class).getTotalZombieCount());

        Files.createDirectories(new File(root, "10308").toPath());
        Files.write(new File(root, "10308/guide.pdf").toPath(), media("guide.pdf"));
        Files.createDirectories(new File(root, "10303").toPath());
        Files.write(new File(root, "10303/clip.mp4").toPath(), media("clip.mp4"));
        // The folder is written after the first start, so nothing links it until the app is
        // launched again.
        assertTrue(state(10308, DownloadState.NONE));
        drain();
        AppDriver.launch();
        assertTrue(state(10308, DownloadState.DOWNLOADED));
        assertTrue("slides missing", state(10303, DownloadState.NONE));
        assertTrue(new File(root, "notes/10399").exists());
    }

    /**
     * An asset unknown to the server is placed in the queue as DOWNLOADING, and lecture 10308 is
     * queued after it. 10308 must still finish, while the unknown asset drops back to NONE.
     */
    @Test
    public void aLectureGoneFromTheServerIsCancelledAndTheNextDownloadGoesOn() throws Exception {
        dashboard();
        // Queued and saved over an hour ago, so its lecture is asked for fresh download URLs first.
        Asset gone = new Asset(99998L);
        gone.setLectureId(99999L);
        gone.setDownloadState(DownloadState.DOWNLOADING);
        gone.setUpdatedAt(0L);
        // The asset and its queue entry are written straight through the DAOs, so none of the
        // app's enqueue code runs for them.
        DaoSession session = UdemyApplication.get(DBHelper.class).getDaoSession();
        session.getAssetDao().insert(gone);
        session.getDownloadQueueDao().insert(new DownloadQueue(null, 99998L, folder(99998).getPath()));
        UdemyApplication.get(DownloadManager.class).onEnqueue(asset(10308));
        AppDriver.until(() -> state(10308, DownloadState.DOWNLOADED));
        assertTrue(state(99998, DownloadState.NONE));
    }

    /**
     * Points the audio URL of 10309 at a local server that answers every request with 500. The
     * download must stay DOWNLOADING, and no new request may arrive within a further second.
     */
    @Test
    public void aServerErrorKeepsTheDownloadQueuedWithoutRestartingItAtOnce() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through
        // getAddress().getPort().
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            dashboard();
            Asset talk = asset(10309);
            talk.getDownloadUrl().setAudio(Arrays.asList("http://127.0.0.1:" + failing.getAddress().getPort() + "/talk.mp3"));
            // Marked as just saved, so its URLs are not treated as over an hour old and the
            // failing URL is the one requested.
            talk.setUpdatedAt(System.currentTimeMillis());
            UdemyApplication.get(DownloadManager.class).enqueue(talk);
            AppDriver.until(() -> requests.get() > 0);
            // The first settle lets any retry that follows at once arrive; the count taken then
            // must not change over the next second.
            AppDriver.settle(1000);
            int sent = requests.get();
            AppDriver.settle(1000);
            assertEquals(sent, requests.get());
            assertTrue(state(10309, DownloadState.DOWNLOADING));
        } finally {
            // Stopped in finally so that the port is freed even when an assertion fails.
            failing.stop(0);
        }
    }

    /** Does the host's part: a full system partition, 195 MB free where downloads go, Wi-Fi; then signs the seeded user in. */
    public static JobTestSupport host() throws Throwable {
        JobTestSupport.server().reset();
        // The root directory is registered with no free blocks, which makes the system partition
        // full.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 0, 0);
        // The grandparent of folder(0) is the folder above the final download folder. With
        // 4096-byte blocks, 50000 available blocks give 204,800,000 bytes.
        ShadowStatFs.registerStats(folder(0).getParentFile().getParentFile(), 100000, 50000, 50000);
        network(ConnectivityManager.TYPE_WIFI);
        JobTestSupport jobs = new JobTestSupport();
        // Signs in only after the network is set, so the login requests go out over Wi-Fi.
        jobs.login();
        return jobs;
    }

    /** Sets the active network (null: none) and announces the change as the host does. */
    public static void network(Integer type) {
        connect(type);
        // The broadcast is what makes the app read the new state; connect alone leaves its cached
        // view unchanged.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.settle(300);
    }

    static void connect(Integer type) {
        // Only the shadow's active network changes, with no broadcast. A null type clears it, and
        // any other type becomes a connected, available network of that type with subtype 0.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                type == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** From the launcher: My courses, then the row of course 103. */
    static Activity dashboard() {
        // Discards screens started earlier so that they are not taken for the one this click
        // opens.
        drain();
        Activity main = AppDriver.launch();
        // Waits until the first tab's list exists and holds more than one course.
        AppDriver.until(() -> tab(main, 0) != null && tab(main, 0).getCount() > 1);
        ListView list = tab(main, 0);
        for (int i = 0; i < list.getCount(); i++) {
            if (((Course) list.getItemAtPosition(i)).getId() == 103) {
                // getChildAt counts only the visible children, so the adapter position is shifted
                // by the first visible position; a course at position 5 with position 3 first on
                // screen is child 2.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        Activity dashboard = AppDriver.next(main);
        AppDriver.until(() -> curriculum(dashboard) != null && curriculum(dashboard).getCount() == 10);
        return dashboard;
    }

    /** The course list of the My courses tab at the position. */
    static ListView tab(Activity main, int position) {
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCoursesFragment) {
                // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>".
                // Null is returned while the page or its view is not yet created, so that callers
                // of until() can keep polling.
                Fragment tab = fragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.myCoursesViewPager + ":" + position);
                return tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.myCoursesGridView);
            }
        }
        // Also null when the screen holds no MyCoursesFragment.
        return null;
    }

    /**
     * Returns the plain ListView wrapped by the sticky-headers list, or null before the dashboard
     * has inflated it.
     */
    public static ListView curriculum(Activity dashboard) {
        View list = dashboard.findViewById(R.id.lectureListView);
        return list == null ? null : ((StickyListHeadersListView) list).getWrappedList();
    }

    /** The curriculum row of the lecture, scrolled into view (waits while the list is being refreshed). */
    public static View row(Activity dashboard, long lectureId) {
        // A one-element array lets the lambda pass the found view out, since locals captured by a
        // lambda must be effectively final.
        View[] row = new View[1];
        AppDriver.until(() -> {
            ListView list = curriculum(dashboard);
            for (int i = 0; i < list.getCount(); i++) {
                if (((Lecture) list.getItemAtPosition(i)).getId() == lectureId) {
                    // An off-screen row has no child view, so the list is first scrolled to it and
                    // allowed to lay out.
                    if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
                        list.setSelection(i);
                        AppDriver.settle(300);
                    }
                    // Returns false while the child is still null, for example during a refresh,
                    // so that until() tries again.
                    return (row[0] = list.getChildAt(i - list.getFirstVisiblePosition())) != null;
                }
            }
            // Also false while the lecture is not yet in the list.
            return false;
        });
        return row[0];
    }

    /** Taps the lecture's row; the lecture screen it opens, or null. */
    public static Activity open(Activity dashboard, long lectureId) throws InterruptedException {
        drain();
        Thread.sleep(600); // the list ignores a tap within 600 ms of the one before
        View row = row(dashboard, lectureId);
        // The lecture id is passed as the item id of the click.
        curriculum(dashboard).performItemClick(row, curriculum(dashboard).getPositionForView(row), lectureId);
        Activity lecture = AppDriver.next(dashboard);
        // Gives the lecture screen time to load its content before callers inspect it.
        AppDriver.settle(2000);
        return lecture;
    }

    /** Forgets what screens of earlier steps started. */
    static void drain() {
        // The empty loop removes each recorded started activity until none remain.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** The primary page of a lecture screen. */
    public static View page(Activity lecture) {
        for (Fragment fragment : ((FragmentActivity) lecture).getSupportFragmentManager().getFragments()) {
            // Several lecture fragments can be alive at once in the pager; only the one marked
            // primary is returned.
            if (fragment instanceof BaseLectureFragment && ((BaseLectureFragment) fragment).isPrimaryLectureFragment()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** The menu as the user opens it. */
    public static Menu menu(Activity activity) {
        // A new menu is built on each call and passed through both callbacks in the framework's
        // order, so its titles and visibility reflect the screen's current state.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        AppDriver.settle(300);
        return menu;
    }

    public static String title(Activity activity, int id) {
        return menu(activity).findItem(id).getTitle().toString();
    }

    public static void tap(Activity activity, int id) {
        // Calls the activity's item handler directly, as a tap on the opened menu would.
        activity.onOptionsItemSelected(menu(activity).findItem(id));
        AppDriver.settle(500);
    }

    public static void answer(boolean yes) {
        // Acts on the most recent dialog, which is the confirmation raised by the preceding tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.settle(500);
    }

    public static String message() {
        // Reads the most recent dialog without dismissing it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String notificationTitle() {
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(134234);
        // Null while no notification with this id is posted.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    public static Asset asset(long lectureId) {
        return UdemyApplication.get(AssetModel.class).load(lectureId);
    }

    public static boolean state(long lectureId, DownloadState state) {
        // Calling equals on the expected constant makes a null stored state give false instead of
        // throwing.
        return state.equals(asset(lectureId).getDownloadState());
    }

    public static boolean state(Map<Long, String> lectures, DownloadState state) {
        // True only when every lecture in the map is in the given state.
        return lectures.keySet().stream().allMatch(id -> state(id, state));
    }

    public static File folder(long assetId) {
        // One subfolder, named by the id, under the download manager's final folder.
        return new File(UdemyApplication.get(DownloadManager.class).getFinalDownloadFolder(), String.valueOf(assetId));
    }

    public static byte[] media(String name) throws Exception {
        // The reference bytes that downloaded files are compared with, loaded from the media
        // resources beside CourseServer.
        return CourseServer.class.getResourceAsStream("media/" + name).readAllBytes();
    }

    static Lecture server(long lectureId) {
        // The lecture as the API client returns it, used to see the progress the server has
        // received.
        return UdemyAPI.getUdemyAPIClient().getLecture(lectureId);
    }
}
