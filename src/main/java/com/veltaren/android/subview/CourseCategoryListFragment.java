/*
 * Lists course categories by uppercased title. viewCreated records a page view, queues
 * GetCourseCategoriesJob and runs GetCourseCategoriesTask to read the categories from
 * courseCategoryModel. Each CourseCategoriesUpdatedEvent runs the task again. Each non-empty
 * result replaces the adapter, and ListViewPositionHelper keeps the scroll position across the
 * swap. Tapping a row posts DiscoverCourseCategorySelectedEvent with that row's title.
 */
package com.veltaren.android.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.LifecycleProvider;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.dao.CourseCategoryModel;
import com.veltaren.android.dao.model.CourseCategory;
import com.veltaren.android.event.CourseCategoriesUpdatedEvent;
import com.veltaren.android.event.DiscoverCourseCategorySelectedEvent;
import com.veltaren.android.job.GetCourseCategoriesJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.util.ListViewPositionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CourseCategoryListFragment extends BaseFragment {
  private ProgressBar progressBar;
  private ListViewPositionHelper listViewPositionHelper;
  private ListView listView;
  /**
   * Backs the current adapter; it is replaced on every non-empty result.
   */
  private List<String> categoryTitles;

  @Inject CourseCategoryModel courseCategoryModel;
  @Inject JobExecuter jobExecuter;
  @Inject UdemyApplication udemyApplication;
  @Inject EventBus eventBus;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.course_category_list, container, false);
  }

  @Override
  protected void viewCreated(View view, Bundle savedInstanceState) {
    udemyApplication.sendToMixpanel("View category page", null);

    jobExecuter.addJob(new GetCourseCategoriesJob());

    listView = (ListView) view.findViewById(R.id.discoverCourseCategoryList);
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

    // Built only the first time; later calls to viewCreated on the same instance keep the existing
    // helper.
    if (listViewPositionHelper == null) {
      listViewPositionHelper = new ListViewPositionHelper(this, listView, "CourseCategoryFragmentList", savedInstanceState);
    }

    // Reads the categories the model returns now, independently of the queued job.
    new GetCourseCategoriesTask(this).execute();
  }

  public void onEventMainThread(CourseCategoriesUpdatedEvent event) {
    // Every update event starts a new task, so several quick events mean several reloads.
    new GetCourseCategoriesTask(this).execute();
  }


  private class GetCourseCategoriesTask extends SafeAsyncTask<List<CourseCategory>> {

    private GetCourseCategoriesTask(LifecycleProvider lifecycleProvider) {
      super(lifecycleProvider);
    }

    @Override
    protected List<CourseCategory> onSafeRun() throws Throwable {
      return courseCategoryModel.getCourseCategories();
    }

    /**
     * Errors are swallowed, so a failed load leaves the list as it was.
     */
    @Override
    protected void onSafeThrowable(Throwable throwable) {
    }

    @Override
    protected void onSafeResult(List<CourseCategory> result) {
      // An empty result changes nothing: the old adapter and the progress bar and list visibility
      // stay as they are.
      if(result.size() > 0) {
        // Saving before the adapter is swapped and applying after lets the reload keep the user's
        // scroll position.
        listViewPositionHelper.saveState(false);

        categoryTitles = new ArrayList<>();
        for (CourseCategory courseCategory : result) {
          // A null title would throw here and end the update, with no error shown because
          // onSafeThrowable is empty.
          categoryTitles.add(courseCategory.getTitle().toUpperCase());
        }

        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.course_category_list_item,
            R.id.courseCategoryListTextItem, categoryTitles));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes categoryTitles, which is the adapter's own backing list, so the two
            // stay in the same order.
            eventBus.post(new DiscoverCourseCategorySelectedEvent(categoryTitles.get(position)));
          }
        });

        listViewPositionHelper.applyState();

        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
      }
    }
  }

  protected void render() {

  }
}
