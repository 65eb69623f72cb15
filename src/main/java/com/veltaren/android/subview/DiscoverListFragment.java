/*
 * Fragment that shows a paged list of courses (on phones) or grid (on tablets) for a discover
 * section, a category or a search term, picked by its argument bundle. Scrolling near the end or a
 * connectivity change calls discoverCourseRequest, which queues a GetDiscoverCoursesJob for the
 * next page. A matching DiscoveryCoursesUpdatedEvent appends unseen ids to courseIds and records
 * the total. GetDiscoverCoursesTask then loads each course from courseModel and render swaps in a
 * new adapter. The page number stored in the view stays one behind currentPage while a request is
 * pending, which blocks duplicate requests. Ids, page and keys are kept in the saved instance
 * state.
 */
package com.veltaren.android.subview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.CourseLandingActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.MainActivity;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.activity.State;
import com.veltaren.android.adapter.DiscoverCourseListAdapter;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DiscoverStructureItem;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.event.ConfigurationChanged;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.event.DiscoveryCoursesUpdatedEvent;
import com.veltaren.android.job.GetDiscoverCoursesJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.util.IInfiniteAbstractListView;
import com.veltaren.android.util.ListViewPositionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class DiscoverListFragment extends BaseFragment implements AbsListView.OnScrollListener, MainActivity.MainActivityFragment {

  /**
   * Courses asked for per paginated request; also used to decide when the reported total has been
   * reached.
   */
  private static final int PAGE_SIZE = 12;

  private AbsListView infiniteAbsListHolder;
  private IInfiniteAbstractListView infiniteListInterface;
  private InfiniteListView infiniteListView;
  private InfiniteGridView infiniteGridView;
  private TextView noResultsFoundTextView;
  private TextView noInternetConnectionTextView;
  private ProgressBar progressBar;
  private ProgressBar paginationProgressBar;
  private View footerView;

  @Inject
  JobExecuter jobExecuter;

  @Inject
  CourseModel courseModel;

  @Inject
  UdemyApplication udemyApplication;

  String path;
  String categoryName;
  String searchKey;
  /**
   * Last page requested; raised before a job is queued and copied into the view only when results
   * render.
   */
  private int currentPage = 0;
  /**
   * Set from each event's total. Until then the stop test in discoverCourseRequest never triggers,
   * so page 1 is always requested.
   */
  private int totalItems = Integer.MAX_VALUE;
  /**
   * Ids in display order, without duplicates. Events replace this list rather than change it in
   * place.
   */
  private List<Long> courseIds;
  ListViewPositionHelper listViewPositionHelper;

  public static Bundle createArgs(DiscoverStructureItem discoverStructureItem) {
    Bundle bundle = new Bundle();
    bundle.putString("title", discoverStructureItem.getTitle());
    bundle.putBoolean("paginated", discoverStructureItem.getPaginated());
    // The first ten characters of the base path are dropped; the rest is the path used for job
    // requests and event matching.
    bundle.putString("basePath", discoverStructureItem.getBase_path().substring(10));
    bundle.putString("analyticsTag", discoverStructureItem.getAnalytics_tag());
    bundle.putString("parameters", TextUtils.join("&", discoverStructureItem.getParameters()));
    return bundle;
  }

  /**
   * No basePath is set, so category requests use the title as the category name and path stays
   * null.
   */
  public static Bundle createArgsCategory(String category) {
    Bundle bundle = new Bundle();
    bundle.putString("title", category);
    bundle.putBoolean("paginated", true);
    bundle.putString("analyticsTag", "View category page");
    bundle.putBoolean("isCategory", true);
    return bundle;
  }

  public static Bundle createArgsSearch(String searchTerm) {
    Bundle bundle = new Bundle();
    bundle.putString("title", "Search");
    bundle.putString("searchKey", searchTerm);
    bundle.putBoolean("paginated", true);
    bundle.putString("analyticsTag", "View search page");
    bundle.putBoolean("isSearch", true);
    return bundle;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.discover_grid, container, false);
  }

  @Override
  protected void viewCreated(View view, Bundle savedInstanceState) {

    noResultsFoundTextView = (TextView) view.findViewById(R.id.discoverNoResultsFound);
    noInternetConnectionTextView = (TextView) view.findViewById(R.id.discoverNoInternetConnection);
    footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.infinite_list_footer_view, null, false);

    boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

    // Tablets use the grid with a configurable column count; both views end up in the same two
    // fields, so the rest of the class works through them.
    if (isTablet) {
      int columnCount = getResources().getInteger(R.integer.num_discover_column);
      infiniteGridView = (InfiniteGridView) view.findViewById(R.id.discoverGridView);
      paginationProgressBar = (ProgressBar) view.findViewById(R.id.paginationProgressBar);
      infiniteGridView.setNumColumns(columnCount);
      infiniteAbsListHolder = infiniteGridView;
      infiniteListInterface = infiniteGridView;
    }

    else {
      infiniteListView = (InfiniteListView) view.findViewById(R.id.discoverGridView);
      infiniteAbsListHolder = infiniteListView;
      infiniteListInterface = infiniteListView;
    }

    infiniteAbsListHolder.setOnScrollListener(this);
    infiniteAbsListHolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Offline taps only show a warning dialog; no screen is opened.
        if (!udemyApplication.haveNetworkConnection()) {
          new AlertDialog.Builder(getActivity())
              .setTitle(getString(R.string.warning))
              .setMessage(getString(R.string.no_internet_connection))
              .setPositiveButton(R.string.ok, null)
              .show();
        }
        else {

          Course course = (Course) parent.getItemAtPosition(position);
          if (course != null) {

            // Check if I bought the course
            if (course.getIsMyCourse() != null && course.getIsMyCourse()) {
              Intent intent = new Intent(getActivity(), CourseDashboardActivity.class);
              CourseDashboardActivity.setArguments(intent, course.getId(), "discover");
              getActivity().startActivity(intent);
            }
            else {
              Intent intent = new Intent(getActivity(), CourseLandingActivity.class);
              CourseLandingActivity.setArguments(intent, course.getId());
              // Launched from the activity, so request code 1010 goes to the activity's
              // onActivityResult.
              getActivity().startActivityForResult(intent, 1010);
              // The backend event is sent only when a user is logged in, with the course id as its
              // single extra.
              if (udemyApplication.getLoggedInUser() != null) {
                User user = udemyApplication.getLoggedInUser();
                Map<String, String> extras = new HashMap<String, String>();
                extras.put("courseId", course.getId().toString());
                udemyApplication.sendEventToBE("7007", user.getId().toString(), extras);
              }
            }
          }
        }
      }
    });

    // Paging restarts each time the view is created; the view's page is set to the same 0 so the
    // first request is allowed.
    currentPage = 0;
    totalItems = Integer.MAX_VALUE;
    infiniteListInterface.setCurrentPage(currentPage);
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    courseIds = new ArrayList<Long>();

    // The helper is created once per fragment instance and keyed by path, so a recreated view
    // reuses the existing helper.
    if (listViewPositionHelper == null) {
      if (infiniteListView != null) listViewPositionHelper = new ListViewPositionHelper(this, infiniteListView, "DiscoverListFragment" + path, savedInstanceState);
      else listViewPositionHelper = new ListViewPositionHelper(this, infiniteGridView, "DiscoverListFragment" + path, savedInstanceState);
    }

    if (savedInstanceState==null || courseIds == null || courseIds.size() < 1) {
      discoverCourseRequest();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reads every known course from courseModel and re-renders, keeping the ids and page as
    // they are.
    if (courseIds != null && courseIds.size() > 0) {
      new GetDiscoverCoursesTask().execute();
    }
  }

  /**
   * Refreshes searchKey, categoryName and path from the arguments. Every argument kind stores a
   * title, so categoryName is set even for search and discover-section fragments. Without
   * arguments, path keeps its last value.
   */
  private void parseArguments() {
    if (getArguments() == null) {
      searchKey = null;
      categoryName = null;
      return;
    }

    searchKey = getArguments().getString("searchKey");
    categoryName = getArguments().getString("title");
    path = getArguments().getString("basePath");
  }

  private void discoverCourseRequest() {
    // Offline handling is skipped while the no-results message shows. If pages past the first are
    // already listed they stay visible and only the footer goes. Otherwise the list is replaced by
    // the no-internet message.
    if (!udemyApplication.haveNetworkConnection() && noResultsFoundTextView.getVisibility() != View.VISIBLE) {
      if (currentPage != 0 && courseIds.size() != 0) {
        noInternetConnectionTextView.setVisibility(View.GONE);
        if (infiniteAbsListHolder != null) {
          removeListFooter();
        }
      }
      else {
        infiniteAbsListHolder.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noInternetConnectionTextView.setVisibility(View.VISIBLE);
      }
    }
    else {
      // When coming back from the no-internet state, the spinner shows again until the next
      // render.
      if (noInternetConnectionTextView.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(View.VISIBLE);
      }
      noInternetConnectionTextView.setVisibility(View.GONE);
      // After a request, currentPage is one ahead of the view's page until render copies it
      // across. Calls from scrolling or connectivity in between do nothing.
      if (currentPage == infiniteListInterface.getCurrentPage()) {

        boolean isSearch = getArguments().getBoolean("isSearch", false);
        boolean isCategory = getArguments().getBoolean("isCategory", false);
        boolean paginated = getArguments().getBoolean("paginated", false);

        parseArguments();
        // Reads as (not paginated and a page already fetched) or (paginated and the pages so far
        // pass the total). Example: total 30, currentPage 2 gives 24, not past 30, so page 3 is
        // fetched; at currentPage 3, 36 is past 30, so paging stops.
        if (currentPage > 0 && !paginated || paginated && (currentPage * PAGE_SIZE) > totalItems) {
          return;
        }
        // Page numbers sent to jobs start at 1.
        currentPage += 1;
        if (isSearch) {
          // Search and category jobs are passed through bindTo with this fragment and
          // State.destroyed; the path-based jobs are not.
          jobExecuter.addJob(new GetDiscoverCoursesJob(null, searchKey, currentPage, PAGE_SIZE).bindTo(this, State.destroyed));
        }
        else if (isCategory) {
          jobExecuter.addJob(new GetDiscoverCoursesJob(categoryName, null, currentPage, PAGE_SIZE).bindTo(this, State.destroyed));
        }
        else if (paginated) {
          jobExecuter.addJob(new GetDiscoverCoursesJob(path, currentPage, PAGE_SIZE));
        }
        else {
          // A non-paginated section makes one request with no page; currentPage becomes 1, so the
          // first test above blocks any later one.
          jobExecuter.addJob(new GetDiscoverCoursesJob(path));
        }

        // currentPage is at least 1 here, so every paginated request shows the loading footer.
        if (currentPage > 0 && paginated) {
          addListFooter();
        }
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (courseIds != null && infiniteListInterface != null) {
      // The ids go into a primitive array because Bundle stores long[] directly.
      long[] courseIdArr = new long[courseIds.size()];
      for (int i=0; i<courseIds.size(); i++) {
        courseIdArr[i] = courseIds.get(i);
      }
      outState.putLongArray("courseIds", courseIdArr);
      // The view's page is saved, not the field. While a request is pending, the restored fragment
      // is one page behind and can ask for that page again.
      outState.putInt("currentPage", infiniteListInterface.getCurrentPage());
      outState.putInt("totalItems", totalItems);
      outState.putString("path", path);
      outState.putString("categoryName", categoryName);
      outState.putString("searchKey", searchKey);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Keys that were not saved read back as 0 for currentPage and totalItems and as an empty id
    // list.
    if (savedInstanceState != null) {
      long[] courseIdArr = savedInstanceState.getLongArray("courseIds");
      courseIds = new ArrayList<Long>();
      if (courseIdArr != null) {
        for (int i=0; i<courseIdArr.length; i++) {
          courseIds.add(new Long(courseIdArr[i]));
        }
      }
      currentPage = savedInstanceState.getInt("currentPage");
      totalItems = savedInstanceState.getInt("totalItems");
      path = savedInstanceState.getString("path");
      categoryName = savedInstanceState.getString("categoryName");
      searchKey = savedInstanceState.getString("searchKey");
      // The courses are reloaded and rendered only when ids were saved; otherwise the request
      // started when the view was created fills the list.
      if (courseIds.size()>0) new GetDiscoverCoursesTask().execute();
    }
  }

  public void onEventMainThread(DiscoveryCoursesUpdatedEvent event) {
    // Events for other sections, categories or searches are ignored.
    if (checkDiscoveryCoursesEventHandler(event)) {
      final List<Long> localCourseIds = Arrays.asList(event.getCourseIds());
      List<Long> newCourseIds = new ArrayList<Long>();
      // Append new ids to end of list.
      for (Long courseId : localCourseIds) {
        boolean isFound = false;
        // Each incoming id is compared against the whole current list. Ids repeated within a
        // single event are all added.
        for (Long tCourseId : courseIds) {
          if (tCourseId.equals(courseId)) {
            isFound = true;
          }
        }
        if (!isFound) {
          newCourseIds.add(courseId);
        }
      }
      // A new list is filled, so a load still iterating the old one in the background is not
      // disturbed.
      courseIds = new ArrayList<Long>(courseIds);
      courseIds.addAll(newCourseIds);
      // The event's total replaces the previous one and drives the stop test in
      // discoverCourseRequest.
      totalItems = event.getTotal();
      new GetDiscoverCoursesTask().execute();
    }
  }

  public void onEventMainThread(ConfigurationChanged event) {
      // Only the tablet grid reacts: the scroll position is saved, the column count is reloaded
      // for the new configuration, and the position is applied again.
      if (getResources().getBoolean(R.bool.is_tablet) && infiniteGridView != null && listViewPositionHelper != null) {
      int columnCount = getResources().getInteger(R.integer.num_discover_column);
      listViewPositionHelper.saveState(false);
      infiniteGridView.setNumColumns(columnCount);
      listViewPositionHelper.applyState();
    }
  }

  public void onEventMainThread(ConnectivityUpdatedEvent event) {
    discoverCourseRequest();
  }

  private boolean checkDiscoveryCoursesEventHandler(DiscoveryCoursesUpdatedEvent event) {
    // True if any non-blank key of this fragment equals the matching key on the event.
    return (StringUtils.isNotBlank(path) && path.equals(event.getPath())) ||
        (StringUtils.isNotBlank(categoryName) && categoryName.equals(event.getCategoryName())) ||
        (StringUtils.isNotBlank(searchKey) && searchKey.equals(event.getSearchKey()));
  }

  @Override
  public String getFragmentTitle(Context context) {
    // The search term wins over the title, which wins over the default discover title. A section
    // built by createArgs therefore shows its own title.
    parseArguments();
    return (StringUtils.isNotBlank(searchKey)) ? searchKey : (StringUtils.isNotBlank(categoryName)) ? categoryName : context.getString(R.string.title_activity_discover);
  }

  @Override
  public boolean isSearchEnabled() {
    // The arguments are read again, so a term passed to search is picked up at once.
    parseArguments();
    return StringUtils.isNotBlank(searchKey);
  }

  @Override
  public boolean isInSearchMode() {
    return isSearchEnabled();
  }

  @Override
  public boolean isDrawerEnabled() {
    return false;
  }

  public void search(String searchTerm) {
    // The new term goes into the arguments that parseArguments reads, and paging starts again.
    getArguments().putString("searchKey", searchTerm);
    currentPage = 0;
    totalItems = Integer.MAX_VALUE;
    infiniteListInterface.setCurrentPage(currentPage);
    reset();
    discoverCourseRequest();
  }

  private void render(List<Course> courses) {
    // An empty result hides the list and shows the no-results message. That message then stops the
    // offline branch of discoverCourseRequest from replacing it.
    if (courses.size() == 0) {
      infiniteAbsListHolder.setVisibility(View.GONE);
      noResultsFoundTextView.setVisibility(View.VISIBLE);
    }
    else {
      noResultsFoundTextView.setVisibility(View.GONE);
      // A new adapter resets scrolling, so the position is saved before the swap and applied after
      // it.
      listViewPositionHelper.saveState(false);
      infiniteAbsListHolder.setAdapter(new DiscoverCourseListAdapter((BaseActivity) getActivity(), courses, infiniteAbsListHolder));
      infiniteAbsListHolder.setVisibility(View.VISIBLE);
      // Bringing the view's page up to currentPage is what allows the next request.
      infiniteListInterface.setCurrentPage(currentPage);
      listViewPositionHelper.applyState();
      noInternetConnectionTextView.setVisibility(View.GONE);
    }
    // Both the spinner and the paging footer are cleared whether or not courses came back.
    progressBar.setVisibility(View.GONE);
    removeListFooter();
  }

  // Implementation of AbsListView.OnScrollListener
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Do Nothing
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
    if (infiniteAbsListHolder.getAdapter() != null) {
      // A request starts once fewer than five items remain below the visible ones. Example: 24
      // items, first visible 16, 4 visible leaves 4, so the next page is asked for. An empty
      // adapter never triggers it.
      if (infiniteAbsListHolder.getAdapter().getCount() != 0 && (totalItemCount - firstVisibleItem - visibleItemCount) < 5) {
        discoverCourseRequest();
      }
    }
  }

  private class GetDiscoverCoursesTask extends SafeAsyncTask<List<Course>> {
    private GetDiscoverCoursesTask() {
      super(DiscoverListFragment.this);
    }

    @Override
    protected List<Course> onSafeRun() throws Throwable {
      List<Course> courses = new ArrayList<Course>();
      // Courses are read one by one from courseModel, in courseIds order.
      for (Long courseId: courseIds) {
        courses.add(courseModel.getCourse(courseId));
      }
      return courses;
    }

    @Override
    protected void onSafeThrowable(Throwable throwable) {
    }

    @Override
    protected void onSafeResult(List<Course> result) {
      render(result);
    }
  }

  public void reset() {
    // Only the ids and adapter are cleared; the caller sets currentPage and totalItems.
    courseIds = new ArrayList<Long>();
    infiniteAbsListHolder.setAdapter(new DiscoverCourseListAdapter((BaseActivity) getActivity(), new ArrayList<Course>(), infiniteListView));
    progressBar.setVisibility(View.VISIBLE);
    removeListFooter();
  }

  public void addListFooter() {
    if (footerView != null) {
      if (infiniteListView != null) {
        infiniteListView.addFooterView(footerView);
      }
      // Grid View
      else if (infiniteGridView != null) {
        // On the grid the first page relies on the main spinner; the separate pagination bar
        // appears only from page 2.
        if (currentPage > 1) {
          paginationProgressBar.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  public void removeListFooter() {
    if (footerView != null) {
      if (infiniteListView != null) {
        infiniteListView.removeFooterView(footerView);
      }
      // Grid View
      else if (infiniteGridView != null) {
        // The grid has no footer view, so hiding the pagination bar does the same job.
        paginationProgressBar.setVisibility(View.GONE);
      }
    }
  }
}
