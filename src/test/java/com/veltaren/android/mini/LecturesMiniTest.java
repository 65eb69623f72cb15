/*
 * A single Robolectric test that logs in against a reset test server, launches the app and checks
 * that the dashboard shows course 101's curriculum and title, opens its pager on index 1, and that
 * the API's course list includes 101. It then fills an options menu by hand, waits for the
 * continue item to name lecture 1, selects it and checks that the lecture screen it opens shows
 * that lecture's title.
 */
package com.veltaren.android.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.PopupMenu;

import com.veltaren.android.AppDriver;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.LectureActivity;
import com.veltaren.android.R;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.job.JobTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LecturesMiniTest {
    @Test
    public void opensOnItsCourseEnrollingItAndTheMenuContinuesWithTheServersNextLecture() throws Throwable {
        JobTestSupport.server().reset();
        new JobTestSupport().login();
        Activity dashboard = AppDriver.launch();
        assertTrue(dashboard instanceof CourseDashboardActivity);
        AppDriver.until(() -> AppDriver.texts(dashboard).containsAll(List.of("Getting started", "Welcome")));
        assertTrue(AppDriver.texts(dashboard).contains("Learn Python Programming"));
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.courseDashboardViewPager)).getCurrentItem());
        assertTrue(UdemyAPI.getUdemyAPIClient().getMyCourses().getCourses().stream().anyMatch(c -> c.getId() == 101));

        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(dashboard, dashboard.getWindow().getDecorView()).getMenu();
        dashboard.onCreateOptionsMenu(menu);
        // The continue title may change after the menu is built, so it is polled until it names
        // lecture 1.
        AppDriver.until(() -> "Continue from lecture 1".equals(menu.findItem(R.id.action_continue_course).getTitle().toString()));
        dashboard.onOptionsItemSelected(menu.findItem(R.id.action_continue_course));
        AppDriver.settle(300);
        LectureActivity lecture = (LectureActivity) AppDriver.next(dashboard);
        AppDriver.settle(1500);
        // The expected title has the lecture number padded with two spaces on each side before the
        // name.
        assertEquals("  1  Welcome", lecture.getActionBar().getTitle());
    }
}
