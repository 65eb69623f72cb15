/*
 * End-to-end UI tests that launch the app through AppDriver against the local course server. A
 * course dashboard is opened by tapping its row in the course list, and a lecture by tapping its
 * curriculum row. Media playback runs on ShadowMediaPlayer: setUp registers the stream URLs and
 * records every player created, and open fires surfaceCreated on shown SurfaceViews. Progress is
 * checked on the server side by reading lectures back through the API client, and
 * LectureViewedEvents from the bus are counted. Most checks wait with AppDriver.until or settle,
 * because loading runs in background tasks.
 */
package com.veltaren.android.lectures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ActivityChooserModel;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.veltaren.android.AppDriver;
import com.veltaren.android.LectureActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.CourseUpdatedEvent;
import com.veltaren.android.event.LectureViewedEvent;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.JobTestSupport;
import com.veltaren.android.lecture.AssetNotSupportedLectureFragment;
import com.veltaren.android.lecture.BaseLectureFragment;
import com.veltaren.android.lecture.LectureFragmentFactory;
import com.veltaren.android.player.VideoControllerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Course 103 has every lecture type: lecture id = 10300 + curriculum position (chapters count). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LecturesTest {
    /**
     * Shadows of every MediaPlayer created during the test, in creation order. The last one is
     * treated as the current player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * SurfaceViews that have already received surfaceCreated, so repeated createSurfaces calls do
     * not fire it twice.
     */
    private final Set<View> surfaces = new HashSet<>();
    /**
     * Lecture ids from LectureViewedEvent, with repeats kept so a test can count them.
     */
    private final List<Long> viewed = new ArrayList<>();
    private JobTestSupport jobs;
    /**
     * Host and port of the local server, used to build the URLs the tests expect.
     */
    private String host;

    @Before
    public void setUp() throws Throwable {
        JobTestSupport.server().reset();
        jobs = new JobTestSupport();
        jobs.login();
        EventBus.getDefault().register(this);
        host = "127.0.0.1:" + JobTestSupport.server().getPort();
        // Each stream gets MediaInfo(8000, 0): 8000 ms long, with no preparation delay.
        for (String stream : new String[]{"http://" + host + "/media/clip.mp4", "http://" + host + "/media/talk.mp3", "rtsp://" + host + "/media/clip.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(8000, 0));
        }
        // The listener adds to this test instance's list, so players from earlier tests are not
        // counted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        jobs.close();
    }

    public void onEvent(LectureViewedEvent event) {
        viewed.add(event.getLectureId());
    }

    @Test
    public void dashboardAndServerProgressOnResume() throws Exception {
        Activity dash = dashboard(103);
        assertTrue(AppDriver.texts(dash).containsAll(List.of("Java from Zero", "Mara Lindqvist, Tomas Reyes",
                "Continue from Setting up Java", "Introduction", "Course overview")));
        // Rows 10302 and 10304 show the completed and the viewed circle, taken from the progress
        // the server returns.
        assertEquals(View.VISIBLE, row(dash, 10302).findViewById(R.id.lectureProgressCircleCompleted).getVisibility());
        assertEquals(View.VISIBLE, row(dash, 10304).findViewById(R.id.lectureProgressCircleViewed).getVisibility());
        // The share intent is read from the ShareActionProvider's default history model.
        Intent share = ActivityChooserModel.get(dash, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
        assertEquals("I am taking the course \"Java from Zero\" by Mara Lindqvist: http://" + host + "/course/java-from-zero",
                share.getStringExtra(Intent.EXTRA_TEXT));
        ((ViewPager) dash.findViewById(R.id.courseDashboardViewPager)).setCurrentItem(1);
        // Page 1 of the dashboard pager holds the course description web view, which loads after
        // the page switch.
        AppDriver.settle(500);
        assertTrue(loaded(dash.findViewById(R.id.aboutCourseWebView)).contains("Every kind of lesson in one course"));

        // Lecture 10304 is marked completed on the server behind the app's back. The continue text
        // only changes to Methods if pausing and resuming the dashboard fetches progress again.
        UdemyAPI.getUdemyAPIClient().postCompleted(10304);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(dash);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(dash);
        AppDriver.until(() -> AppDriver.texts(dash).contains("Continue from Methods"));
    }

    @Test
    public void continueBarAndMenuPaging() {
        Activity dash = dashboard(103);
        // The continue bar opens the lecture it names, checked through the new activity's title.
        dash.findViewById(R.id.lectureListNextLectureView).performClick();
        AppDriver.settle(300);
        LectureActivity lecture = (LectureActivity) AppDriver.next(dash);
        AppDriver.settle(1500);
        assertEquals("  3  Setting up Java", lecture.getActionBar().getTitle());
        // Ten pages for this course, checked before paging with the menu.
        assertEquals(10, pager(lecture).getAdapter().getCount());
        shadowOf(lecture).clickMenuItem(R.id.action_next_lecture);
        AppDriver.settle(500);
        assertEquals("  4  Methods", lecture.getActionBar().getTitle());
    }

    @Test
    public void videoReportsViewedProgressAndCompletion() {
        LectureActivity lecture = open(dashboard(103), 10306);
        // Lecture 10306 must play the registered clip and send a start position above 0. At the
        // clip's end the pager must advance to item 4, and the server must receive completed.
        assertTrue(playing("http://" + host + "/media/clip.mp4"));
        AppDriver.until(() -> server(10306).getStartPosition() != null && server(10306).getStartPosition() > 0);
        AppDriver.until(() -> pager(lecture).getCurrentItem() == 4);
        AppDriver.until(() -> "completed".equals(server(10306).getProgressStatus()));
        shadowOf(lecture).clickMenuItem(R.id.action_prev_lecture);
        AppDriver.settle(1000);
        // Going back and showing 10306 again must not post a second viewed event for it.
        assertEquals(1, viewed.stream().filter(id -> id == 10306).count());
    }

    @Test
    public void videoWithSlidesFollowsTheTime() {
        // Auto start and auto next are switched off first. Playback then starts only from the
        // controller's button, and the pager stays on item 1 after the clip ends.
        PreferenceManager.getDefaultSharedPreferences(UdemyApplication.getInstance()).edit()
                .putBoolean("lecture_playback_auto_start", false).putBoolean("lecture_playback_auto_next_lecture", false).commit();
        LectureActivity lecture = open(dashboard(103), 10303);
        ImageView slide = (ImageView) page(lecture).findViewById(R.id.assetMashupImageView);
        // slide() reads the image colour. Slide 1 is shown before playback, and slide 2 once the
        // clip has played on.
        AppDriver.until(() -> slide(slide) == 1);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertFalse(player.isReallyPlaying());
        // The first ImageButton inside the VideoControllerView is pressed as the play button.
        find(find(page(lecture), VideoControllerView.class), ImageButton.class).performClick();
        AppDriver.until(() -> slide(slide) == 2);
        AppDriver.until(() -> player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        AppDriver.settle(1000);
        assertEquals(1, pager(lecture).getCurrentItem());
    }

    @Test
    public void youtubeLecturePlaysTheLocalFeedsStream() {
        open(dashboard(105), 10505);
        AppDriver.until(() -> playing("rtsp://" + host + "/media/clip.mp4"));
    }

    @Test
    public void youtubeFeedFailureShowsTheLoadingError() {
        Activity dash = dashboard(105);
        // Set after the dashboard has opened, so only the lecture's feed request uses this path,
        // which this test expects to fail.
        System.setProperty("youtube.feed.url", "http://" + host + "/feeds/none/");
        LectureActivity lecture = open(dash, 10505);
        AppDriver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(lecture.getString(R.string.error_in_loading_video), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Once the error dialog is up, the loading status view is hidden.
        assertEquals(View.GONE, page(lecture).findViewById(R.id.assetStatus).getVisibility());
    }

    @Test
    public void surfaceDestroyedWhilePreparingReleasesThePlayer() {
        // Re-registers the clip with a preparation delay of -1, so the new player stays in
        // preparing while its surface is torn down.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + host + "/media/clip.mp4"), new ShadowMediaPlayer.MediaInfo(8000, -1));
        LectureActivity lecture = open(dashboard(103), 10306);
        ShadowMediaPlayer preparing = players.get(players.size() - 1);
        SurfaceView surface = find(page(lecture), SurfaceView.class);
        // Copies the callback list before calling it, because callbacks may change the list while
        // they handle the events. Each callback gets destroy and then create, and the preparing
        // player must end released in State.END.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceDestroyed(surface.getHolder());
            callback.surfaceCreated(surface.getHolder());
        }
        assertEquals(ShadowMediaPlayer.State.END, preparing.getState());
    }

    @Test
    public void audioPlays() {
        LectureActivity lecture = open(dashboard(103), 10309);
        assertTrue(playing("http://" + host + "/media/talk.mp3"));
        assertEquals(View.VISIBLE, page(lecture).findViewById(R.id.assetAudioBackgroundImage).getVisibility());
    }

    @Test
    public void articleShowsAndCompletes() {
        LectureActivity lecture = open(dashboard(103), 10304);
        // The article body is loaded into the web view, and the server then receives completed for
        // 10304.
        assertTrue(loaded(page(lecture).findViewById(R.id.assetArticleWebView)).contains("Install a JDK, then check it with java -version."));
        AppDriver.until(() -> "completed".equals(server(10304).getProgressStatus()));
    }

    @Test
    public void pdfLecturesOpen() {
        LectureActivity lecture = open(dashboard(103), 10307);
        // The PDF view's text is the file name and its page count, and the next lecture must show
        // its own file.
        AppDriver.until(() -> "slides.pdf\n2 pages".equals(text(page(lecture), R.id.pdfviewctrl)));
        AppDriver.until(() -> "completed".equals(server(10307).getProgressStatus()));
        shadowOf(lecture).clickMenuItem(R.id.action_next_lecture);
        AppDriver.until(() -> "guide.pdf\n2 pages".equals(text(page(lecture), R.id.pdfviewctrl)));
    }

    @Test
    public void fileDownloadAndOpen() {
        LectureActivity lecture = open(dashboard(103), 10310);
        assertEquals("Download notes.txt (1 KB) to open it on this device.", text(page(lecture), R.id.assetFileText));
        page(lecture).findViewById(R.id.assetFileButton).performClick();
        AppDriver.settle(300);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) lecture.getSystemService(Context.DOWNLOAD_SERVICE));
        // The click queues one system download request for the file's URL, and the button is then
        // disabled.
        assertEquals("http://" + host + "/media/notes.txt", shadowOf(downloads.getRequest(0)).getUri().toString());
        assertFalse(page(lecture).findViewById(R.id.assetFileButton).isEnabled());
        AppDriver.until(() -> "completed".equals(server(10310).getProgressStatus()));
    }

    @Test
    public void otherTypesAndOffline() {
        LectureActivity lecture = open(dashboard(103), 10311);
        assertTrue(loaded(page(lecture).findViewById(R.id.assetImportContentWebView)).contains("Questions and answers collected"));
        shadowOf(lecture).clickMenuItem(R.id.action_next_lecture);
        AppDriver.settle(1500);
        // The page after 10311 is a type without a viewer, so it shows the not-supported text.
        assertEquals("This type of lecture cannot be shown in the app yet.",
                find(page(lecture).findViewById(R.id.lectureViewAssetContainer), TextView.class).getText().toString());
        Lecture quiz = new Lecture();
        quiz.setAssetType("Quiz");
        // The factory is called directly with a null second argument, to check that a Quiz asset
        // maps to AssetNotSupportedLectureFragment.
        assertTrue(LectureFragmentFactory.createLectureFragment(quiz, null) instanceof AssetNotSupportedLectureFragment);

        shadowOf(lecture).clickMenuItem(R.id.action_prev_lecture);
        AppDriver.settle(1000);
        // Clearing the active network and sending the connectivity broadcast must swap the asset
        // container for the not-offline-ready message.
        shadowOf((ConnectivityManager) lecture.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        lecture.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.settle(1500);
        assertEquals(View.VISIBLE, page(lecture).findViewById(R.id.lectureViewNotOfflineReady).getVisibility());
        assertEquals(View.GONE, page(lecture).findViewById(R.id.lectureViewAssetContainerLayout).getVisibility());
    }

    @Test
    public void lectureDescription() {
        LectureActivity lecture = open(dashboard(103), 10302);
        assertTrue(loaded(page(lecture).findViewById(R.id.aboutLectureWebView)).contains("<p>How the course is organised.</p>"));
        shadowOf(lecture).clickMenuItem(R.id.action_next_lecture);
        AppDriver.settle(1500);
        // When the next lecture has no description, its web view gets this fallback text.
        assertEquals("No description for this lecture.", loaded(page(lecture).findViewById(R.id.aboutLectureWebView)));
    }

    @Test
    public void markCompleteAndNotComplete() throws Exception {
        // The main activity is kept because the second half starts a LectureActivity from it.
        Activity main = AppDriver.launch();
        LectureActivity lecture = open(dashboard(main, 103), 10311);
        // The circle is looked up on the page shown each time: a connectivity change redraws the pages.
        shadowOf(lecture).clickMenuItem(R.id.action_mark_as_complete);
        // Pressing the same menu item twice toggles the page's circle and the server status from
        // completed back to started.
        AppDriver.until(() -> completedCircle(lecture) == View.VISIBLE);
        AppDriver.until(() -> "completed".equals(server(10311).getProgressStatus()));
        shadowOf(lecture).clickMenuItem(R.id.action_mark_as_complete);
        AppDriver.until(() -> completedCircle(lecture) == View.GONE);
        AppDriver.until(() -> "started".equals(server(10311).getProgressStatus()));

        // A free article previewed in course 101, which the user has not enrolled in, completes only on the device.
        jobs.run(new GetCourse(101), CourseUpdatedEvent.class, e -> e.courseId == 101);
        Robolectric.buildActivity(LectureActivity.class, LectureActivity.setDiscoverArguments(new Intent(main, LectureActivity.class), 10103)).setup();
        AppDriver.settle(4000);
        // Completion of the previewed lecture shows up only in the local progress update, while
        // the server has no status for it.
        assertEquals("completed", UdemyApplication.get(LectureModel.class).getLecture(10103).getProgressStatusUpdate());
        assertNull(server(10103).getProgressStatus());
    }

    @Test
    public void theMenuFollowsAFirstLectureThatLoadsAfterTheMenuIsPrepared() {
        Activity dash = dashboard(103);
        new SafeAsyncTask<Void>((BaseActivity) dash) { // a slow load: the lecture's task waits behind it
            protected Void onSafeRun() throws Throwable { Thread.sleep(2500); return null; }
            protected void onSafeResult(Void result) { }
            protected void onSafeThrowable(Throwable t) { }
        }.execute();
        LectureActivity lecture = open(dash, 10302);
        AppDriver.until(() -> pager(lecture).getAdapter() != null);
        // The menu items are read from private fields. They must reflect the lecture that loaded
        // after the menu was prepared: previous disabled, and the completion item titled
        // Completed.
        MenuItem prev = ReflectionHelpers.getField(lecture, "item_prev");
        MenuItem complete = ReflectionHelpers.getField(lecture, "item_mark_as_complete");
        assertEquals("false|Completed", prev.isEnabled() + "|" + complete.getTitle());
    }

    private static Activity dashboard(long courseId) {
        // Launches a fresh main activity on every call.
        return dashboard(AppDriver.launch(), courseId);
    }

    private static Activity dashboard(Activity main, long courseId) {
        // Waits until the course row is laid out and shown. It then clicks through the ListView,
        // so the item-click listener runs with the course id as the item id.
        AppDriver.until(() -> courseRow(main.getWindow().getDecorView(), courseId) != null);
        View row = courseRow(main.getWindow().getDecorView(), courseId);
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), courseId);
        Activity dashboard = AppDriver.next(main);
        AppDriver.settle(2000);
        return dashboard;
    }

    /**
     * Scans adapter positions from 0 with no end check, so the lecture id must be in the list.
     */
    private static View row(Activity dashboard, long lectureId) {
        ListView list = ((StickyListHeadersListView) dashboard.findViewById(R.id.lectureListView)).getWrappedList();
        int i = 0;
        while (((Lecture) list.getItemAtPosition(i)).getId() != lectureId) {
            i++;
        }
        // Scrolls to the row first, because getChildAt only covers rows that are laid out. The
        // child index is the adapter position minus the first visible one: position 7 with first
        // visible 5 gives child 2.
        list.setSelection(i);
        AppDriver.settle(300);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Taps the lecture's curriculum row; creates the shown video surfaces, as the host does. */
    private LectureActivity open(Activity dashboard, long lectureId) {
        View row = row(dashboard, lectureId);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), lectureId);
        AppDriver.settle(100);
        LectureActivity lecture = (LectureActivity) AppDriver.next(dashboard);
        AppDriver.settle(1500);
        // Run after the lecture has settled, so the video views are already shown.
        createSurfaces(lecture.getWindow().getDecorView());
        AppDriver.settle(500);
        return lecture;
    }

    private boolean playing(String stream) {
        // Looks only at the newest player. The result is true only if that player is really
        // playing and its data source equals the given URL.
        ShadowMediaPlayer player = players.isEmpty() ? null : players.get(players.size() - 1);
        return player != null && player.isReallyPlaying() && DataSource.toDataSource(stream).equals(player.getDataSource());
    }

    private void createSurfaces(View view) {
        // surfaces.add returns false for views already handled, so each shown SurfaceView gets
        // surfaceCreated once per test. Hidden views are skipped and can be picked up by a later
        // call once they are shown.
        if (view instanceof SurfaceView && view.isShown() && surfaces.add(view)) {
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(((SurfaceView) view).getHolder());
            }
        }
        // Recurses into every child. The instanceof check in the loop condition stops at leaf
        // views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            createSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** 1 or 2 by the colour of the slide shown (blue, green), 0 before one loads. */
    private static int slide(ImageView slide) {
        if (!(slide.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        // Samples one pixel near the corner, and a tie between green and blue counts as slide 1.
        int pixel = ((BitmapDrawable) slide.getDrawable()).getBitmap().getPixel(4, 4);
        return Color.green(pixel) > Color.blue(pixel) ? 2 : 1;
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first and pre-order: returns the view itself if it matches, otherwise the first
        // match in child order, otherwise null.
        T found = type.isInstance(view) ? type.cast(view) : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    private static String loaded(View webView) {
        // Returns the data of the last loadDataWithBaseURL call. Content loaded through other
        // WebView methods is not seen here.
        return shadowOf((WebView) webView).getLastLoadDataWithBaseURL().data;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ViewPager pager(Activity lecture) {
        return (ViewPager) lecture.findViewById(R.id.lecturePager);
    }

    private static int completedCircle(LectureActivity lecture) {
        return page(lecture).findViewById(R.id.lectureProgressCircleCompleted).getVisibility();
    }

    private static View page(LectureActivity lecture) {
        // Returns the fragment marked primary, which is the page on screen. Returns null before
        // any fragment is marked primary, so callers that dereference it fail until the pager
        // settles.
        for (Fragment fragment : lecture.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseLectureFragment && ((BaseLectureFragment) fragment).isPrimaryLectureFragment()) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static Lecture server(long lectureId) {
        // Reads the lecture back from the server through the API client, so progress checks see
        // what the app reported rather than local state.
        return UdemyAPI.getUdemyAPIClient().getLecture(lectureId);
    }

    private static View courseRow(View view, long courseId) {
        View found = null;
        // Searches only the shown my-courses list. Each laid-out child is matched through adapter
        // position firstVisible + i, and a later match overwrites an earlier one.
        if (view instanceof ListView && view.getId() == R.id.myCoursesGridView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                found = ((Course) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).getId() == courseId ? list.getChildAt(i) : found;
            }
        }
        // Any other view is searched recursively until a match is found.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = courseRow(((ViewGroup) view).getChildAt(i), courseId);
        }
        return found;
    }
}
