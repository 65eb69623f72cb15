/*
 * Exercises My courses, Discover, categories, search, the course landing page, the lecture viewer
 * and free enrollment against the shared local server. Tests start from launch, and Discover is
 * reached by tapping drawer row 2. Pages inside view pagers are reached through page. It waits for
 * the pager to show, finds the parent fragment by tag, then finds the page fragment by the
 * "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its pages. Lists,
 * web views, dialogs and toasts fill in asynchronously from the server, so most checks poll with
 * until. network switches connectivity off and back on around the offline cases.
 */
package com.veltaren.android.catalogue;

import static com.veltaren.android.AppDriver.launch;
import static com.veltaren.android.AppDriver.next;
import static com.veltaren.android.AppDriver.settle;
import static com.veltaren.android.AppDriver.texts;
import static com.veltaren.android.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.CourseLandingActivity;
import com.veltaren.android.LectureActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.job.JobTestSupport;
import com.veltaren.android.subview.CourseLandingAboutCourseFragment;
import com.veltaren.android.subview.CourseLandingAboutInstructorFragment;
import com.veltaren.android.subview.CourseLandingLectureListFragment;
import com.veltaren.android.subview.CourseLandingReviewListFragment;
import com.veltaren.android.subview.DiscoverListFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CatalogueTest {
    /**
     * The application context, used for strings, preferences and the connectivity service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Every test starts from fresh server data, so the seeded courses and counts asserted
        // below hold.
        JobTestSupport.server().reset();
    }

    /** The bus outlives the test's app: its screens stop listening. */
    @Test
    public void myCoursesTabsShowTheCardsAndATapOpensTheDashboard() throws Throwable {
        new JobTestSupport().login();
        Activity main = launch();
        ListView recent = myCourses(main, 0);
        // Tab 0 and tab 2 of My courses both list the seeded learner's two courses.
        ListView all = myCourses(main, 2);
        until(() -> all.getChildCount() == 2 && recent.getChildCount() == 2);
        View java = all.getChildAt(1);
        // Three texts from one card are joined with "|" so a single assertion reports all of them.
        // The 22% shown must match the progress bar's value.
        assertEquals("Java from Zero|Mara Lindqvist, Tomas Reyes|22% complete", text(java, R.id.myCourseBoxCourseTitle)
                + "|" + text(java, R.id.myCourseBoxInstructorTitle) + "|" + text(java, R.id.myCourseBoxNextLectureTitle));
        assertEquals(22, ((ProgressBar) java.findViewById(R.id.myCourseBoxProgressBar)).getProgress());
        // A course with no lecture started shows START COURSE in place of a progress line.
        assertEquals("START COURSE", text(recent.getChildAt(0), R.id.myCourseBoxNextLectureTitle));
        assertTrue(page(main, "main_content_mycourses", R.id.myCoursesViewPager, 1).findViewById(R.id.myCoursesOfflineZeroStateView).isShown());
        // The same update is posted twice, yet the all list must end with exactly one footer. A
        // second event must therefore not add a second footer.
        EventBus.getDefault().post(new MyCoursesUpdatedEvent(true, true, 25));
        EventBus.getDefault().post(new MyCoursesUpdatedEvent(true, true, 25));
        settle(500);
        assertEquals(1, all.getFooterViewsCount());

        // Tapping row 1 of the recent tab opens the dashboard with that course's id, 103, as the
        // courseId extra.
        recent.performItemClick(recent.getChildAt(1), 1, 0);
        Activity dashboard = next(main);
        assertTrue(dashboard instanceof CourseDashboardActivity);
        assertEquals(103L, dashboard.getIntent().getLongExtra("courseId", 0));
    }

    @Test
    public void noCoursesOffersDiscoverAndFinishedCoursesAreHiddenUnlessThePreferenceIsOff() throws Throwable {
        // The new account owns no course, so the all tab shows the zero state with a button to
        // Discover.
        signUpAndIn();
        Activity main = launch();
        View none = page(main, "main_content_mycourses", R.id.myCoursesViewPager, 2);
        until(() -> none.findViewById(R.id.myCoursesZeroStateView).isShown());
        assertEquals(app.getString(R.string.my_courses_zero_state), text(none, R.id.myCoursesZeroStateUpperText));
        none.findViewById(R.id.myCoursesZeroStateDiscoverButton).performClick();
        until(() -> main.getActionBar().getTitle().equals("Discover"));

        new JobTestSupport().login();
        UdemyAPI.UdemyAPIClient api = UdemyApplication.get(UdemyAPI.UdemyAPIClient.class);
        // Only items that are lectures are posted as completed, which finishes course 105 for the
        // seeded learner.
        api.getCurriculum(105).stream().filter(Lecture::isTypeLecture).forEach(lecture -> api.postCompleted(lecture.getId()));
        // A fresh launch rebuilds My courses. With the default preference the finished course is
        // hidden, leaving one card.
        ListView all = myCourses(launch(), 2);
        until(() -> all.getChildCount() == 1);
        assertEquals("Java from Zero", text(all.getChildAt(0), R.id.myCourseBoxCourseTitle));
        // Turning hide_finished_courses off brings the finished course back on the next launch,
        // listed first and marked COMPLETED.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("hide_finished_courses", false).commit();
        ListView shown = myCourses(launch(), 2);
        until(() -> shown.getChildCount() == 2);
        assertEquals("COMPLETED", text(shown.getChildAt(0), R.id.myCourseBoxNextLectureTitle));
    }

    @Test
    public void discoverShowsTheServersTabsPricesAndLoadsTheNextPage() throws Throwable {
        new JobTestSupport().login();
        Activity main = discover();
        ViewPager pager = (ViewPager) main.findViewById(R.id.discoverViewPager);
        // The tab titles come from the pager adapter, so all three are checked in one joined
        // string.
        assertEquals("ON SALE|NEW|CATEGORIES", pager.getAdapter().getPageTitle(0) + "|" + pager.getAdapter().getPageTitle(1)
                + "|" + pager.getAdapter().getPageTitle(2));
        ListView onSale = discoverList(main, 0);
        View java = onSale.getChildAt(0);
        TextView original = (TextView) java.findViewById(R.id.discoverCourseBoxOriginalPrice);
        // The card shows the sale price, the list price and a ribbon. 12.99 against 49 is about
        // 73.5% off, and the ribbon reads "73% off".
        assertEquals("Java from Zero|$12.99|$49|73% off", text(java, R.id.discoverCourseBoxCourseTitle) + "|"
                + text(java, R.id.discoverCourseBoxPrice) + "|" + original.getText() + "|" + text(java, R.id.discoverCourseBoxDiscountRibbon));
        // The list price must be drawn struck through.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        ListView fresh = discoverList(main, 1);
        // The NEW tab's first page holds 12 courses, and its first is free. Selecting the last one
        // (index 11) makes the list fetch the next page, which brings it to 14.
        assertEquals(12, fresh.getAdapter().getCount());
        assertEquals("Free", text(fresh.getChildAt(0), R.id.discoverCourseBoxPrice));
        fresh.setSelection(11);
        until(() -> fresh.getAdapter().getCount() == 14);
    }

    /** Tablet layouts hold grids: the launcher's My courses and the drawer's Discover show them and page on. */
    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1280dp-xhdpi")
    public void onATabletMyCoursesAndDiscoverAreGrids() throws Throwable {
        new JobTestSupport().login();
        Activity main = launch();
        // On this screen the same id, myCoursesGridView, is a GridView, where the phone tests cast
        // it to ListView.
        GridView all = (GridView) page(main, "main_content_mycourses", R.id.myCoursesViewPager, 2).findViewById(R.id.myCoursesGridView);
        until(() -> all.getChildCount() == 2);
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        GridView fresh = (GridView) page(main, "main_content_discovery", R.id.discoverViewPager, 1).findViewById(R.id.discoverGridView);
        until(() -> fresh.getCount() > 0);
        // Selecting the last cell of the NEW grid must load the next page, just as on the phone
        // list.
        fresh.setSelection(fresh.getCount() - 1);
        until(() -> fresh.getCount() == 14);
    }

    @Test
    public void categoriesAndSearchListTheServersCourses() throws Throwable {
        new JobTestSupport().login();
        Activity main = discover();
        ListView categories = (ListView) page(main, "main_content_discovery", R.id.discoverViewPager, 2)
                .findViewById(R.id.discoverCourseCategoryList);
        // The categories page lists four rows, with DESIGN at index 1.
        until(() -> categories.getChildCount() == 4);
        assertEquals("DESIGN", text(categories.getChildAt(1), R.id.courseCategoryListTextItem));
        // Tapping a category replaces the content with that category's courses and sets the action
        // bar title to the category. Back then returns to the tabs.
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        assertEquals(List.of("Web Design Basics", "Logo Design Workshop", "Color Theory for Designers"), titles(main));
        assertEquals("DESIGN", main.getActionBar().getTitle());
        main.onBackPressed();

        search(main, "python");
        assertEquals(List.of("Learn Python Programming", "Python for Data Analysis", "Advanced Python Patterns"), titles(main));
        // A query with no matches must show the no-results view in the fragment held in
        // main_container.
        search(main, "zzz");
        View results = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        until(() -> results.findViewById(R.id.discoverNoResultsFound).isShown());
        // A whitespace-only query is ignored, so the title still reads the previous query "zzz".
        search(main, "   ");
        assertEquals("zzz", main.getActionBar().getTitle());
        ((DiscoverListFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container)).search("python");
        assertEquals(List.of("Learn Python Programming", "Python for Data Analysis", "Advanced Python Patterns"), titles(main));
    }

    @Test
    public void landingShowsTheCourseInEachTabAndPagesItsReviews() throws Throwable {
        // A freshly signed-up account owns no course, so the landing page offers to buy it and
        // shows the price.
        signUpAndIn();
        Activity main = discover();
        Activity landing = landing(main, 0, "Java from Zero");
        assertTrue(texts(landing).containsAll(List.of("Buy this course", "$12.99")));
        String instructors = web(landing, CourseLandingAboutInstructorFragment.class, R.id.aboutInstructorWebView);
        assertTrue(instructors.contains("Mara Lindqvist") && instructors.contains("Java engineer"));
        assertTrue(web(landing, CourseLandingAboutCourseFragment.class, R.id.aboutCourseWebView).contains("Learn Java step by step"));
        ViewPager pager = (ViewPager) landing.findViewById(R.id.courseLandingViewPager);
        // Tab 2 holds the curriculum. Its adapter fills asynchronously, so the test waits for all
        // 10 items before reading the last, index 9.
        pager.setCurrentItem(2, false);
        ListView lectures = curriculum(landing);
        until(() -> lectures.getAdapter() != null && lectures.getAdapter().getCount() == 10);
        assertEquals("Generics", ((Lecture) lectures.getAdapter().getItem(9)).getTitle());
        assertTrue(texts(landing).containsAll(List.of("Course overview", "Preview")));
        pager.setCurrentItem(3, false);
        ListView reviews = (ListView) view(landing, CourseLandingReviewListFragment.class).findViewById(R.id.reviewListView);
        until(() -> reviews.getAdapter() != null && reviews.getAdapter().getCount() == 15);
        assertTrue(texts(landing).contains("18 reviews"));
        // The first review row's avatar is given a red drawable. That row is then passed as
        // convertView when binding item 1, and rebinding must clear the image so a recycled row
        // never shows the previous reviewer's picture.
        ImageView avatar = (ImageView) reviews.getChildAt(0).findViewById(R.id.reviewUserImage);
        avatar.setImageDrawable(new ColorDrawable(Color.RED));
        reviews.getAdapter().getView(1, reviews.getChildAt(0), reviews);
        assertNull(avatar.getDrawable());
        // Only 15 of the 18 reviews load at first. Selecting the last loaded one, index 14,
        // fetches the remaining 3.
        reviews.setSelection(14);
        until(() -> reviews.getAdapter().getCount() == 18);
        // A second landing page built from the same intent must reach the full 18 reviews by
        // itself.
        ActivityController<CourseLandingActivity> again = Robolectric.buildActivity(CourseLandingActivity.class, landing.getIntent()).setup();
        ((ViewPager) again.get().findViewById(R.id.courseLandingViewPager)).setCurrentItem(3, false);
        until(() -> reviewCount(again.get()) == 18);
        // With the network off, recreating the activity must still bring back all 18 reviews.
        // network returns the previous network so it can be restored afterwards.
        NetworkInfo network = network(null);
        again.recreate();
        until(() -> reviewCount(again.get()) == 18);
        network(network);

        // This course has a promo video, so the landing page shows a video surface.
        CourseLandingActivity promo = (CourseLandingActivity) landing(main, 1, "Web Design Basics");
        SurfaceView surface = (SurfaceView) promo.findViewById(R.id.promoAssetVideoSurface);
        assertTrue(surface.isShown());
        // The clip URL is the server base URL with "api-1.1" swapped for "media/clip.mp4".
        String url = JobTestSupport.server().getBaseUrl().replace("api-1.1", "media/clip.mp4");
        // Robolectric's media player only plays sources it has been told about: this one lasts
        // 2000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(promo, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Every shadow player created from here on reports a 1280x720 video, the size the page
        // sizes its container from.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1280);
            ReflectionHelpers.setField(shadow, "videoHeight", 720);
        });
        // No real surface exists, so surfaceCreated is called by hand on each registered callback.
        // The list is copied first in case a callback changes the registrations while it runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        until(() -> !promo.findViewById(R.id.promoAssetProgress).isShown());
        ViewGroup.LayoutParams size = promo.findViewById(R.id.promoAssetContainer).getLayoutParams();
        // The video fits the 400 px high top area at 16:9: 400 × 1280 / 720 = 711.1, shown as 711
        // wide.
        assertEquals("a 16:9 video in the 720x400 top", "711x400", size.width + "x" + size.height);
        promo.start();
        // While playing, the course image is hidden.
        assertTrue(promo.isPlaying() && !promo.findViewById(R.id.courseLandingCourseImageView).isShown());

        // For id 999 the landing page must report that it could not get the course. String.valueOf
        // turns a missing toast into "null", so polling can start before any toast exists.
        Robolectric.buildActivity(CourseLandingActivity.class, CourseLandingActivity.setArguments(new Intent(app, CourseLandingActivity.class), 999)).setup();
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Could not get course"));
    }

    @Test
    public void onlyFreeLecturesOpenFromTheLandingCurriculumInAOneLectureViewer() throws Throwable {
        new JobTestSupport().login();
        Activity landing = landing(discover(), 0, "Python for Data Analysis");
        ((ViewPager) landing.findViewById(R.id.courseLandingViewPager)).setCurrentItem(2, false);
        ListView lectures = curriculum(landing);
        until(() -> lectures.getChildCount() > 1);
        // Row 1 is expected to open nothing. The real-time sleep and then the settle give any
        // delayed start the chance to happen before asserting none did.
        lectures.performItemClick(lectures.getChildAt(1), 1, 0);
        Thread.sleep(700);
        settle(700);
        assertNull(shadowOf(landing).getNextStartedActivity());
        lectures.performItemClick(lectures.getChildAt(0), 0, 0);
        Activity viewer = next(landing);
        assertTrue(viewer instanceof LectureActivity);
        // Row 0 opens the lecture viewer with that lecture's id as the lectureId extra. Its pager
        // holds just that one lecture.
        assertEquals(((Lecture) lectures.getAdapter().getItem(0)).getId().longValue(), viewer.getIntent().getLongExtra("lectureId", 0));
        ViewPager one = (ViewPager) viewer.findViewById(R.id.lecturePager);
        until(() -> one.getAdapter() != null);
        assertEquals(1, one.getAdapter().getCount());
    }

    @Test
    public void enrollingInAFreeCourseOpensItsDashboardAndListsItInMyCourses() throws Throwable {
        new JobTestSupport().login();
        Activity main = discover();
        Activity landing = landing(main, 1, "Music Production at Home");
        View take = landing.findViewById(R.id.courseLandingEnrollContainerView);
        // A free course offers "Take this course for free" instead of a price.
        assertTrue(texts(landing).containsAll(List.of("Take this course for free", "Free")));

        // Offline, a tap must show the no-internet dialog instead of enrolling.
        NetworkInfo network = network(null);
        take.performClick();
        assertEquals(app.getString(R.string.no_internet_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        network(network);

        take.performClick();
        // A second tap while the first enrollment runs must show the wait message, not start
        // another request.
        take.performClick();
        assertEquals("Please wait for enrollment process to finish.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Enrollment ends by finishing the landing page, and the server must then list course 114
        // among the learner's courses.
        until(landing::isFinishing);
        assertTrue(UdemyApplication.get(UdemyAPI.UdemyAPIClient.class).getMyCourses().getCourses().stream().anyMatch(c -> c.getId() == 114));

        // The landing page's result is handed to main by hand, which then opens the dashboard for
        // course 114.
        shadowOf(main).receiveResult(landing.getIntent(), shadowOf(landing).getResultCode(), shadowOf(landing).getResultIntent());
        assertEquals(114L, next(main).getIntent().getLongExtra("courseId", 0));
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        ListView all = myCourses(main, 2);
        // Back in My courses, the all tab holds three courses, with the new one first.
        until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);
        assertEquals("Music Production at Home", text(all.getChildAt(0), R.id.myCourseBoxCourseTitle));
    }

    /** Sets the active network (null: none), tells the app, and returns the one before. */
    private NetworkInfo network(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The broadcast lets the app's connectivity receivers re-read the state, and the settle
        // delivers it before callers act.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(100);
        return before;
    }

    private static int reviewCount(Activity landing) {
        View reviews = view(landing, CourseLandingReviewListFragment.class);
        ListView list = reviews == null ? null : (ListView) reviews.findViewById(R.id.reviewListView);
        // Returns 0 while the fragment view, the list or its adapter is missing, or the list is
        // hidden. This keeps polling safe across recreation, when these come and go.
        return list == null || list.getAdapter() == null || !list.isShown() ? 0 : list.getAdapter().getCount();
    }

    private static void signUpAndIn() throws Throwable {
        // The account is created and signed in through the network service directly, skipping the
        // screens. It owns no course.
        UdemyApplication.get(LoginNetworkService.class).signup("Nia New", "nia@example.com", "secret123");
        UdemyApplication.get(LoginNetworkService.class).login("nia@example.com", "secret123");
    }

    private static Activity discover() {
        Activity main = launch();
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        settle(500);
        return main;
    }

    /** Taps the course in the given discover tab and returns its landing page once loaded. */
    private static Activity landing(Activity main, int tab, String title) {
        ((ViewPager) main.findViewById(R.id.discoverViewPager)).setCurrentItem(tab, false);
        ListView list = discoverList(main, tab);
        // indexOf returns -1 for a missing title, which then fails in setSelection or getChildAt.
        int i = titles(list).indexOf(title);
        list.setSelection(i);
        settle(100);
        // setSelection scrolled row i into view. Subtracting the first visible position maps the
        // adapter position to a child index: for example, i = 5 with row 3 first visible taps
        // child 2.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
        Activity landing = next(main);
        // The landing page is returned only once its pager has built all four page views.
        until(() -> ((ViewPager) landing.findViewById(R.id.courseLandingViewPager)).getChildCount() == 4);
        return landing;
    }

    private static View page(Activity main, String tag, int pager, int position) {
        // The pager's page fragments exist only once the pager shows, so this waits for that
        // first.
        until(() -> main.findViewById(pager) != null && main.findViewById(pager).isShown());
        Fragment parent = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
    }

    private static ListView myCourses(Activity main, int tab) {
        return (ListView) page(main, "main_content_mycourses", R.id.myCoursesViewPager, tab).findViewById(R.id.myCoursesGridView);
    }

    private static ListView discoverList(Activity main, int tab) {
        ListView list = (ListView) page(main, "main_content_discovery", R.id.discoverViewPager, tab).findViewById(R.id.discoverGridView);
        // Rows must exist and every adapter item must be a Course, since titles records null for
        // any other item, before callers read the list.
        until(() -> list.getChildCount() > 0 && !titles(list).contains(null));
        return list;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static ListView curriculum(Activity landing) {
        // The sticky-headers view wraps a plain ListView. Its adapter holds the Lecture items the
        // tests read.
        return ((StickyListHeadersListView) view(landing, CourseLandingLectureListFragment.class).findViewById(R.id.lectureListView))
                .getWrappedList();
    }

    /**
     * Returns the view of the first fragment of the given type, or null when none is attached.
     */
    private static View view(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static String web(Activity activity, Class<?> type, int id) {
        WebView web = (WebView) view(activity, type).findViewById(id);
        // The page fills its web view through loadDataWithBaseURL. The shadow records the last
        // such call, so the test waits for it and returns its HTML.
        until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private static void search(Activity main, String query) {
        // The search action exists only once the options menu has been built.
        until(() -> main.findViewById(R.id.action_search) != null);
        ((SearchView) main.findViewById(R.id.action_search)).setQuery(query, true);
        settle(300);
    }

    private static List<String> titles(Activity main) {
        settle(300);
        // Results show in the fragment held in main_container, not in a Discover tab.
        ListView list = (ListView) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container)
                .getView().findViewById(R.id.discoverGridView);
        until(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return titles(list);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Course course = (Course) list.getAdapter().getItem(i);
            // Items that are null give a null title, which discoverList's wait relies on.
            titles.add(course == null ? null : course.getTitle());
        }
        return titles;
    }
}
