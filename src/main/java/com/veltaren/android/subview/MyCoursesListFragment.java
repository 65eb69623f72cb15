/*
 * Shows the user's courses in one of three modes chosen by the MY_COURSES_TYPE argument: recent,
 * offline or all, with all as the default. Tablets show them in a grid and phones in a list. Every
 * load goes through refreshCourses, which starts a MyCoursesTask: onSafeRun collects and filters
 * courses from CourseModel, and onSafeResult chooses between the list, the zero-state view and the
 * reload view. Fresh data comes from UpdateMyCourses jobs queued on the JobExecuter. Their
 * completion arrives as MyCoursesUpdatedEvent on the EventBus and triggers another refresh, while
 * connectivity and configuration events redraw the offline bar or the grid's column count.
 */
package com.veltaren.android.subview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.activity.State;
import com.veltaren.android.adapter.MyCoursesAdapter;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.ConfigurationChanged;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.event.OpenDiscoveryEvent;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateMyCourses;
import com.veltaren.android.util.ListViewPositionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class MyCoursesListFragment extends BaseFragment {

    /**
     * Argument key read by every mode switch below; a missing value falls back to
     * MY_COURSES_LIST_TYPE_ALL.
     */
    public static final String MY_COURSES_TYPE = "my_courses_list_type";
    public static final int MY_COURSES_LIST_TYPE_RECENT = 1;
    public static final int MY_COURSES_LIST_TYPE_OFFLINE = 2;
    public static final int MY_COURSES_LIST_TYPE_ALL = 3;

    /**
     * Item clicks that come sooner than this after the previous click are ignored; see the item
     * click listeners and lastClickTime.
     */
    private static final long MINIMUM_DELAY_IN_MS = 600L;

    private ListView listView;
    private View paginationProgressBar;
    private TextView zeroStateUpperText;
    private TextView offlineZeroStateUpperText;
    private RelativeLayout zeroStateView;
    private RelativeLayout reloadView;
    private View footerView;
    private GridView gridview;
    private View offlineNotificationBar;
    private ViewGroup progressBar;
    /**
     * Read from the num_my_courses_column resource when the view is created, and again on
     * ConfigurationChanged on tablets; each new MyCoursesAdapter receives it through
     * getColumnCount.
     */
    private int columnCount;
    private ListViewPositionHelper listViewPositionHelper;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    @Inject
    UdemyApplication udemyApplication;
    @Inject
    EventBus eventBus;
    @Inject
    CourseModel courseModel;
    @Inject
    JobExecuter jobExecuter;

    /**
     * Updated on every item click, even an ignored one, so a burst of taps stays ignored until a
     * gap longer than 600 ms. Example: after an opening tap at time T, taps at T+500 and T+1000
     * are both ignored, because each gap is only 500 ms.
     */
    long lastClickTime = 0L;

    /**
     * @param myCoursesType If not set, it will use MY_COURSES_LIST_TYPE_ALL
     */
    public static Bundle createArgs(int myCoursesType) {
        Bundle args = new Bundle();
        args.putInt(MY_COURSES_TYPE, myCoursesType);
        return args;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null apiCallSuccess means no update outcome is known, so an empty result shows neither
        // the reload view nor the zero state.
        refreshCourses(null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, the recent and all modes reload local data with apiCallSuccess true, so an
        // empty list shows the zero state instead of the reload view. The offline mode reloads on
        // every resume.
        switch (getArguments().getInt(MY_COURSES_TYPE, MY_COURSES_LIST_TYPE_ALL)) {
            case MY_COURSES_LIST_TYPE_RECENT:
                // If there's no network, refresh courses to reflect most recently viewed
                if (!udemyApplication.haveNetworkConnection()) {
                    refreshCourses(true,false);
                }
                break;
            case MY_COURSES_LIST_TYPE_OFFLINE:
                refreshCourses(true,false);
                break;
            case MY_COURSES_LIST_TYPE_ALL:
                // If there's no network, refresh courses to reflect most recently viewed
                if (!udemyApplication.haveNetworkConnection()) {
                    refreshCourses(true,false);
                }
                // Queued on every resume of the all list, online or not; the MyCoursesUpdatedEvent
                // it produces drives the next refresh.
                jobExecuter.addJob(new UpdateMyCourses().bindTo(this, State.invisible));
                break;
        }
        // If there's no network, display the grey bar across the top.
        drawOfflineNotificationBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_courses_list, container, false);
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same view id is cast to a GridView on tablets and to a ListView on phones. Only the
        // matching field is set, and footerView and paginationProgressBar likewise exist on only
        // one device type, so later code must check is_tablet or null before using them.
        if (getResources().getBoolean(R.bool.is_tablet)) {
            gridview = (GridView) view.findViewById(R.id.myCoursesGridView);
            paginationProgressBar = view.findViewById(R.id.paginationProgressBar);
        } else {
            listView = (ListView) view.findViewById(R.id.myCoursesGridView);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = layoutInflater.inflate(R.layout.infinite_list_footer_view, null, false);
        }

        progressBar = (ViewGroup) view.findViewById(R.id.progressBar);
        offlineNotificationBar = view.findViewById(R.id.myCoursesOfflineBar);

        // The offline mode uses its own zero-state layout; recent, all and any unknown value use
        // the regular one.
        switch (getArguments().getInt(MY_COURSES_TYPE, MY_COURSES_LIST_TYPE_ALL)) {
            case MY_COURSES_LIST_TYPE_OFFLINE:
                zeroStateView = (RelativeLayout) view.findViewById(R.id.myCoursesOfflineZeroStateView);
                break;
            case MY_COURSES_LIST_TYPE_RECENT:
            case MY_COURSES_LIST_TYPE_ALL:
            default:
                zeroStateView = (RelativeLayout) view.findViewById(R.id.myCoursesZeroStateView);
                break;
        }

        zeroStateUpperText = (TextView) view.findViewById(R.id.myCoursesZeroStateUpperText);
        offlineZeroStateUpperText = (TextView) view.findViewById(R.id.myCoursesOfflineZeroStateUpperText);

        reloadView = (RelativeLayout) view.findViewById(R.id.reloadLayout);
        Button reloadButton = (Button) view.findViewById(R.id.reloadButton);
        // Retry path: queues another update and swaps the reload view for the spinner; the result
        // comes back through MyCoursesUpdatedEvent.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobExecuter.addJob(new UpdateMyCourses().bindTo(MyCoursesListFragment.this, State.invisible));
                progressBar.setVisibility(View.VISIBLE);
                reloadView.setVisibility(View.GONE);
            }
        });


        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        columnCount = getResources().getInteger(R.integer.num_my_courses_column);

        if (getResources().getBoolean(R.bool.is_tablet)) {
            gridview.setNumColumns(columnCount);
            listViewPositionHelper = new ListViewPositionHelper(this, gridview, "MyCoursesActivityList", savedInstanceState);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    long clickTS = System.currentTimeMillis();
                    // The first click always passes, because lastClickTime starts at 0 and clickTS
                    // is wall-clock time.
                    if (clickTS - lastClickTime > MINIMUM_DELAY_IN_MS) {
                        openCourseDashboard(v, (Course) parent.getItemAtPosition(position));
                    }
                    lastClickTime = clickTS;
                }
            });
        } else {
            listViewPositionHelper = new ListViewPositionHelper(this, listView, "MyCoursesActivityList", savedInstanceState);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long clickTS = System.currentTimeMillis();
                    if (clickTS - lastClickTime > MINIMUM_DELAY_IN_MS) {
                        openCourseDashboard(view, (Course) parent.getItemAtPosition(position));
                    }
                    lastClickTime = clickTS;
                }
            });
        }


        // Zero State for My Courses Fragment
        View discoverButton = view.findViewById(R.id.myCoursesZeroStateDiscoverButton);
        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts OpenDiscoveryEvent on the bus instead of navigating from this fragment.
                eventBus.post(new OpenDiscoveryEvent());
            }
        });
    }

    /**
     * Both flags are boxed: apiCallSuccess may be null to mean unknown, but isPrefetched is
     * unboxed in onSafeResult when the all list has courses. The offline mode always passes true
     * for apiCallSuccess, so an empty offline list shows the zero state and never the reload view.
     */
    public void refreshCourses(Boolean apiCallSuccess, Boolean isPrefetched) {
        switch (getArguments().getInt(MY_COURSES_TYPE, MY_COURSES_LIST_TYPE_ALL)) {
            case MY_COURSES_LIST_TYPE_OFFLINE:
                new MyCoursesTask(true, isPrefetched).execute();
                break;
            case MY_COURSES_LIST_TYPE_RECENT:
            case MY_COURSES_LIST_TYPE_ALL:
            default:
                new MyCoursesTask(apiCallSuccess, isPrefetched).execute();
                break;
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so these handlers can
     * update views directly.
     */
    public void onEventMainThread(ConnectivityUpdatedEvent event) {
        // Connectivity changed, so reload the list and update the offline bar
        refreshCourses(null, false);
        drawOfflineNotificationBar();
    }

    /**
     * The UpdateMyCourses job writes a message to the eventbus when it's done updating the myCourses.
     */
    public void onEventMainThread(MyCoursesUpdatedEvent event) {
        // Only success hides the reload view here; after a failure, onSafeResult shows the reload
        // view if the list is empty.
        if(event.isSuccess()){
            reloadView.setVisibility(View.GONE);
        }
        // If prefetching is true, automatically start the next call to update after a short delay
        // to keep the list populated
        if (event.isPrefetched() && (getArguments().getInt(MY_COURSES_TYPE, MY_COURSES_LIST_TYPE_ALL) == MY_COURSES_LIST_TYPE_ALL)) {
            // Prefetch chaining applies only to the all list: each prefetched result queues one
            // more update with a delay argument of 2000, and the chain stops once an event arrives
            // with isPrefetched false.
            jobExecuter.addJob(new UpdateMyCourses().bindTo(this, State.invisible),2000);
        }

        // Passes the event's outcome on, so that onSafeResult can choose between the reload view
        // and the zero state for an empty list.
        refreshCourses(event.isSuccess(), event.isPrefetched());
    }

    public void onEventMainThread(ConfigurationChanged event) {
        // Only the tablet grid has a column count that changes here; the phone list is left
        // untouched.
        if (getResources().getBoolean(R.bool.is_tablet)){
            columnCount = getResources().getInteger(R.integer.num_my_courses_column);
            if (gridview != null && listViewPositionHelper != null) {
                // The position is saved before the column change and applied after it, bracketing
                // the relayout.
                listViewPositionHelper.saveState(false);
                gridview.setNumColumns(columnCount);
                listViewPositionHelper.applyState();
            }
        }
    }

    public void onEventMainThread(MyCoursesZeroStateEvent event) {
        // Forces the zero state whatever the list currently holds, and hides the spinner and the
        // reload view.
        progressBar.setVisibility(View.GONE);
        zeroStateView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
    }

    protected void openCourseDashboard(View v, Course course) {
        Intent intent = new Intent(getActivity(), CourseDashboardActivity.class);
        // A row whose alpha is not exactly 1 shows an information dialog about missing offline
        // content instead of opening the dashboard.
        if (v.getAlpha() == 1) {
            // The analytics event is sent only when the dashboard actually opens.
            udemyApplication.sendToMixpanel(
                    "View course dashboard",
                    MixpanelHelper.getCourseExtendedDashboardParams(course, "myCourses")
            );
            startActivity(CourseDashboardActivity.setArguments(intent, course.getId(), "myCourses"));
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.information))
                    .setMessage(getString(R.string.no_offline_content_available_course))
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    /**
     * Show the offline bar when there's no network connection, hide it otherwise
     */
    private void drawOfflineNotificationBar() {
        if (udemyApplication.haveNetworkConnection()) {
            offlineNotificationBar.setVisibility(View.GONE);
        } else {
            offlineNotificationBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each refresh creates a new task. The task keeps its caller's update outcome and prefetch
     * flag, and records whether the filter removed any course.
     */
    public class MyCoursesTask extends SafeAsyncTask<List<Course>> {

        final Boolean apiCallSuccess;
        final Boolean isPrefetched;
        /**
         * Reset to false at the start of each run; onSafeResult reads it to choose the
         * all-complete text over the plain zero-state text.
         */
        Boolean hasHiddenCourses;

        public MyCoursesTask(Boolean apiCallSuccess, Boolean isPrefetched) {
            super(MyCoursesListFragment.this);
            this.apiCallSuccess = apiCallSuccess;
            this.isPrefetched = isPrefetched;
        }

        @Override
        protected List<Course> onSafeRun() throws Throwable {
            List<Course> listMyCourses = new ArrayList<Course>();
            hasHiddenCourses = false;

            switch (getArguments().getInt(MY_COURSES_TYPE, MY_COURSES_LIST_TYPE_ALL)) {
                case MY_COURSES_LIST_TYPE_OFFLINE:
                    // Get the list of courses with offline content
                    listMyCourses = courseModel.getMyCoursesWithOfflineContent();
                    break;
                case MY_COURSES_LIST_TYPE_RECENT:
                    // Get at most 6 recent courses
                    listMyCourses = courseModel.getRecentCourses(getActivity());
                    // Caps the recent list at six. Example: 9 courses give subList(0, 6), and 4
                    // courses give subList(0, 4).
                    listMyCourses = listMyCourses.subList(0, listMyCourses.size() <= 6 ? listMyCourses.size() : 6);
                    break;
                case MY_COURSES_LIST_TYPE_ALL:
                default:
                    // Get the list of all my courses
                    listMyCourses = courseModel.getMyCourses();
                    break;
            }

            // Hide finished courses if the preference is enabled
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(udemyApplication
                    .getBaseContext());
            // The preference defaults to true, so finished courses are hidden unless the user
            // turns it off. A course counts as finished when its progress is 100 or it has no next
            // lecture id or no next lecture.
            boolean hideFinishedCourses = prefs.getBoolean("hide_finished_courses", true);
            if (hideFinishedCourses) {
                // Iterator.remove is used because removing from a list inside a for-each loop over
                // it would typically throw ConcurrentModificationException.
                Iterator<Course> itr = listMyCourses.iterator();
                while (itr.hasNext()) {
                    Course course = itr.next();
                    if ((course.getProgress() == 100) || (course.getNextLectureId() == null) ||
                            (course.getNextLecture() == null)) {
                        itr.remove();
                        hasHiddenCourses = true;
                    }
                }
            }

            if (listMyCourses != null) {
                for (Course course : listMyCourses) {
                    // View data for each course and its next lecture is cached during onSafeRun,
                    // before onSafeResult passes the list to the adapter.
                    course.cacheViewData();
                    Lecture nextLecture = course.getNextLecture();
                    if (nextLecture != null) {
                        nextLecture.cacheViewData();
                    }
                }
            }
            return listMyCourses;
        }

        @Override
        protected void onSafeResult(List<Course> listMyCourses) {
            boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
            // Three cases: courses present hides both empty views; an empty list after a failed
            // update shows the reload view; an empty list after a successful update shows the zero
            // state. With apiCallSuccess null and no courses, none of these views change. Example:
            // three courses all at progress 100 with the preference on leave an empty list with
            // hasHiddenCourses true, so a successful update shows the all-complete text.
            if (listMyCourses.size() > 0) {
                zeroStateView.setVisibility(View.GONE);
                reloadView.setVisibility(View.GONE);
            } else if (Boolean.FALSE.equals(apiCallSuccess)) {
                // api call failed and no courses are available, hence show the reloadView
                zeroStateView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if (Boolean.TRUE.equals(apiCallSuccess)) {
                reloadView.setVisibility(View.GONE);
                if (listMyCourses.size() == 0) {
                    if (hasHiddenCourses) {
                        zeroStateUpperText.setText(R.string.my_courses_all_course_complete);
                        offlineZeroStateUpperText.setText(R.string.my_courses_all_course_complete);
                    } else {
                        zeroStateUpperText.setText(R.string.my_courses_zero_state);
                        offlineZeroStateUpperText.setText(R.string.my_courses_offline_zero_state);
                    }
                    zeroStateView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
            // The position is saved before the adapter is replaced and applied again after the new
            // adapter is set.
            listViewPositionHelper.saveState(true);

            // Only the all list with courses shows a pagination indicator: a list footer on phones
            // and a separate progress view on tablets. Each is shown while isPrefetched is true
            // and hidden otherwise.
            if (listMyCourses.size() > 0 && getArguments().getInt(MY_COURSES_TYPE, MY_COURSES_LIST_TYPE_ALL) == MY_COURSES_LIST_TYPE_ALL) {
                if(!isTablet && footerView != null && listView != null){
                    // isPrefetched is unboxed here, so a null value would throw; every caller
                    // shown passes a non-null value. The footer is removed before it is added, so
                    // successive prefetched pages keep a single footer.
                    if (isPrefetched) {
                        listView.removeFooterView(footerView);
                        listView.addFooterView(footerView);
                    } else {
                        listView.removeFooterView(footerView);
                    }
                }
                if (isTablet && paginationProgressBar != null && gridview != null) {
                    if (isPrefetched) {
                        paginationProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        paginationProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            if (isTablet) {
                // A new adapter is built for every result, with the current column count.
                gridview.setAdapter(new MyCoursesAdapter((BaseActivity) getActivity(), listMyCourses, gridview, getColumnCount()));
                listViewPositionHelper.applyState();
            } else {
                listView.setAdapter(new MyCoursesAdapter((BaseActivity) getActivity(), listMyCourses, listView, getColumnCount()));
                // If the phone list is not yet visible, restoring the position is skipped; the
                // list is made visible below once courses exist.
                if (listView.getVisibility() == View.VISIBLE) {
                    listViewPositionHelper.applyState();
                }
            }

            // On an empty result the spinner stays up unless one of the branches above already hid
            // it.
            if (listMyCourses.size() > 0) {
                progressBar.setVisibility(View.GONE);
                if (isTablet) {
                    gridview.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onSafeThrowable(Throwable t) {
            // A failed load while the spinner is up shows the reload view, as a failed update does.
            if (progressBar.getVisibility() == View.VISIBLE) {
                zeroStateView.setVisibility(View.GONE);
                reloadView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read when each MyCoursesAdapter is built; on tablets it reflects the latest
     * ConfigurationChanged event.
     */
    public int getColumnCount() {
        return columnCount;
    }
}
