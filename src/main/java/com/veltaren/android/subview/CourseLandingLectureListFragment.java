/*
 * Shows a course's curriculum as a list with sticky headers and a summary line above it.
 * viewCreated reads the course id, sets up the scroll-position helper, shows the progress bar,
 * queues an UpdateCurriculum job and calls refresh. refresh starts two tasks, and each loads the
 * course through courseModel: one passes the lectures to render, the other fills the header text.
 * A CurriculumUpdatedEvent for the same course repeats refresh, so the adapter is rebuilt.
 * onDestroy releases the helper.
 */
package com.veltaren.android.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.LifecycleProvider;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.activity.State;
import com.veltaren.android.adapter.LectureListAdapter;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.CurriculumUpdatedEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateCurriculum;
import com.veltaren.android.util.ListViewPositionHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CourseLandingLectureListFragment extends BaseFragment {

    @Inject CourseModel courseModel;
    @Inject EventBus eventBus;
    @Inject JobExecuter jobExecuter;

    private long courseId;
    private StickyListHeadersListView lectureListView;
    private TextView lectureListContextTextView;
    private LectureListAdapter lectureListAdapter;
    private List<Lecture> curriculum;
    /**
     * Created once per fragment instance and kept when the view is recreated, because viewCreated
     * only builds it while it is null.
     */
    ListViewPositionHelper listViewPositionHelper;
    private ProgressBar loadingProgressBar;

    public static Bundle createArgs(Long courseId) {
        Bundle args = new Bundle();
        args.putLong("courseId", courseId);
        return args;
    }

    /**
     * Only events whose courseId matches this fragment's id trigger a reload.
     */
    public void onEventMainThread(CurriculumUpdatedEvent event) {
        if (event.courseId == courseId) {
            refresh();
        }
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        courseId = args.getLong("courseId", 0);

        if (listViewPositionHelper == null) {
            // The helper tracks the plain ListView wrapped inside the sticky-header view. It is
            // keyed by "CourseLandingLectureList" and seeded from savedInstanceState.
            ListView list = ((StickyListHeadersListView) getView().findViewById(R.id.lectureListView)).getWrappedList();
            listViewPositionHelper = new ListViewPositionHelper(this, list, "CourseLandingLectureList", savedInstanceState);
        }


        lectureListContextTextView =  (TextView) view.findViewById(R.id.lectureListHeaderTitleView);
        loadingProgressBar =  (ProgressBar) view.findViewById(R.id.progressBar);

        // The spinner stays visible until render receives a non-empty curriculum.
        loadingProgressBar.setVisibility(View.VISIBLE);
        // The job is queued before refresh, so the first refresh shows whatever courseModel holds
        // now. A later CurriculumUpdatedEvent for this course loads the updated list.
        jobExecuter.addJob(new UpdateCurriculum(courseId).bindTo(this, State.destroyed));
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_landing_lecture_list, container, false);
    }

    public void refresh() {
        new RefreshTask().execute();
        // Both tasks call getCourse for the same id. They update different views, so their results
        // may arrive in either order.
        new GetCourseForHeaderViewTask(this).execute();
    }

    public void render(List<Lecture> curriculum) {
        View v = getView();
        if (v != null) {
            this.curriculum = curriculum;
            // Each render replaces the adapter. Saving the helper's state before the swap and
            // applying it afterwards keeps the list position, for example on a reload from an
            // update event.
            listViewPositionHelper.saveState(false);
            lectureListView = (StickyListHeadersListView) v.findViewById(R.id.lectureListView);
            lectureListAdapter = new LectureListAdapter((BaseActivity) getActivity(), curriculum, lectureListView, true);
            lectureListView.setAdapter(lectureListAdapter);
            lectureListView.setOnItemClickListener(lectureListAdapter);
            listViewPositionHelper.applyState();

            if(this.curriculum.size() > 0){
                loadingProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listViewPositionHelper != null) {
            listViewPositionHelper.destroy();
        }
    }

    private class RefreshTask extends SafeAsyncTask<List<Lecture>> {
        public RefreshTask() {
            super(CourseLandingLectureListFragment.this);
        }

        @Override
        protected List<Lecture> onSafeRun() throws Throwable {
            return courseModel.getCourse(courseId).getCurriculum();
        }

        @Override
        protected void onSafeResult(List<Lecture> l) {
            // Null or empty results are skipped, so the previous list and the spinner stay until a
            // non-empty curriculum arrives.
            if (l != null && l.size() != 0) {
                CourseLandingLectureListFragment.this.render(l);
            }
        }

        @Override
        protected void onSafeThrowable(Throwable t) { }
    }

    private class GetCourseForHeaderViewTask extends SafeAsyncTask<Course>{
        private GetCourseForHeaderViewTask(LifecycleProvider provider) {
            super(CourseLandingLectureListFragment.this);
        }

        @Override
        protected Course onSafeRun() throws Throwable{
            // cacheViewData runs in the background step, before the course is handed to
            // onSafeResult.
            Course course = courseModel.getCourse(courseId);
            course.cacheViewData();
            return course;
        }

        @Override
        protected void onSafeResult(Course result){
            // A literal "null" string counts as missing content info. For example, 12 lectures
            // with content info "3 hours" use the two-argument header, while blank, null or "null"
            // content info falls back to the count-only header.
            if(StringUtils.isNotBlank(result.getContentInfo()) && !result.getContentInfo().equalsIgnoreCase("null")){
                lectureListContextTextView.setText(getString(R.string.course_landing_lecture_list_header, result.getNumLectures(), result.getContentInfo()));
            } else {
                lectureListContextTextView.setText(getString(R.string.course_landing_lecture_list_header2, result.getNumLectures()));
            }
        }

        @Override
        protected void onSafeThrowable(Throwable t) { }
    }
}
