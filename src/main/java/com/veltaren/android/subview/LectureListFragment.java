/*
 * Shows one course's curriculum in a sticky-header list, with a row above it that offers to
 * continue from the course's next lecture. viewCreated reads the course id and calls refresh,
 * which runs a RefreshTask. Its onSafeRun loads the course into a map with at most one entry, and
 * onSafeResult unpacks that map into render. render rebuilds the adapter, restores the scroll
 * position and calls drawContinueLectureView to update the continue row. The event handlers call
 * refresh again, and the mCourseLoading lock set by a continue click is cleared by onResume and by
 * each redraw.
 */
package com.veltaren.android.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.adapter.LectureListAdapter;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.AssetDownloadEvent;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.event.CourseProgressUpdatedEvent;
import com.veltaren.android.event.CourseUpdatedEvent;
import com.veltaren.android.event.LectureSelectedEvent;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.util.ListViewPositionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class LectureListFragment extends BaseFragment {

    private StickyListHeadersListView lectureListView;

    @Inject CourseModel courseModel;
    @Inject EventBus eventBus;
    @Inject JobExecuter jobExecuter;
    @Inject UdemyApplication udemyApplication;

    private LectureListAdapter lectureListAdapter;

    private long courseId;
    private List<Lecture> curriculum;
    private Course course;
    private ProgressBar loadingProgressBar;

    private boolean mCourseLoading;

    ListViewPositionHelper listViewPositionHelper;
    
    
    /**
     * The key must match the one viewCreated reads. A null courseId throws NullPointerException
     * when it is unboxed for putLong.
     */
    public static Bundle createArgs(Long courseId) {
        Bundle args = new Bundle();
        args.putLong("courseId", courseId);
        return args;
    }

    /**
     * Only updates for the course on screen trigger a reload; the event's id is compared with the
     * one read from the arguments.
     */
    public void onEventMainThread(CourseUpdatedEvent courseUpdatedEvent) {
        if (courseUpdatedEvent.courseId == courseId) {
            refresh();
        }
    }

    /**
     * Assets with no lecture also pass this filter and reach the adapter with a null lecture.
     * Before the first render there is no adapter, so the update is dropped.
     */
    public void onEventMainThread(AssetDownloadEvent assetDownloadEvent) {
        if (assetDownloadEvent.getAsset().getLecture() == null || assetDownloadEvent.getAsset().getLecture().getCourseId() == courseId) {
            if (lectureListAdapter != null) {
                lectureListAdapter.updateDownloadProgress(assetDownloadEvent.getAsset().getLecture());
            }
        }
    }

    /**
     * Unlike a course update, a progress update is ignored until render has created the adapter.
     */
    public void onEventMainThread(CourseProgressUpdatedEvent courseProgressUpdatedEvent) {
        if (courseProgressUpdatedEvent.getCourseId() == courseId && lectureListAdapter != null) {
            refresh();
        }
    }

    /**
     * Reloads on every connectivity change, whatever course is shown.
     */
    public void onEventMainThread(ConnectivityUpdatedEvent connectivityUpdatedEvent) {
        refresh();
    }

    /**
     * A missing argument leaves courseId at 0. The position helper is created only once per
     * fragment instance and reads the list through getView(), so this must run after the layout
     * from onCreateView is attached. The spinner shown here is hidden later by render.
     */
    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
        courseId = getArguments().getLong("courseId", 0L);
        if (listViewPositionHelper == null) {
            listViewPositionHelper = new ListViewPositionHelper(this, ((StickyListHeadersListView) getView().findViewById(R.id.lectureListView)).getWrappedList(), "LectureListFragmentList", savedInstanceState);
        }
        loadingProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        loadingProgressBar.setVisibility(View.VISIBLE);
        // Outside the main app the continue row stays hidden, because drawContinueLectureView
        // never makes it visible again.
        if (!udemyApplication.isMainApp()) {
            view.findViewById(R.id.lectureListNextLectureView).setVisibility(View.GONE);
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lecture_list, container, false);
    }

    /**
     * Each call creates and executes a new RefreshTask; the screen changes only when its result
     * reaches render.
     */
    public void refresh() {
        new RefreshTask().execute();
    }


    @Override public void onResume() {
        super.onResume();
        // Clears the lock taken by a continue click, so a lecture can be picked again after
        // returning to this screen.
        mCourseLoading = false;

        if (lectureListView != null) lectureListView.setClickable(true);

        // Without a connection the data is reloaded on resume; with one, reloads come only from
        // viewCreated and the event handlers.
        if (!udemyApplication.haveNetworkConnection()) {
            refresh();
        }
    }

    /**
     * Results that arrive after the view is gone are dropped. A new adapter is built on every
     * call, and it also serves as the item click listener.
     */
    public void render(Course course, List<Lecture> curriculum) {
        View view = getView();
        if (view != null) {
            this.curriculum = curriculum;
            this.course = course;

            // Saving the position before swapping the adapter and applying it afterwards keeps the
            // scroll offset across a reload.
            listViewPositionHelper.saveState(false);

            lectureListView = (StickyListHeadersListView) view.findViewById(R.id.lectureListView);

            lectureListAdapter = new LectureListAdapter((BaseActivity) getActivity(), curriculum, lectureListView);

            lectureListView.setAdapter(lectureListAdapter);

            lectureListView.setOnItemClickListener(lectureListAdapter);

            listViewPositionHelper.applyState();

            drawContinueLectureView(view);

            // The spinner is hidden once any item is shown. A curriculum holding only the next
            // lecture, and an empty one, arrive as empty lists, so the spinner stays visible for them.
            if (this.curriculum.size() > 0) {
                loadingProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the continue row from the course and curriculum fields that render has just set. When
     * onSafeResult found no entry, course is null and the row is hidden.
     */
    private void drawContinueLectureView(View view) {
        if (course != null) {
            final Lecture lecture = course.getNextLecture();
            // 0 means there is no next lecture. The click handler is attached only when a lecture
            // exists, so 0 is never posted.
            final long nextLectureId = lecture == null? 0L : lecture.getId();
            if (view != null) {
                TextView nextLectureTitleView = (TextView) view.findViewById(R.id.lectureListNextLectureTitle);
                nextLectureTitleView.setSelected(true);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.lectureListNextLectureProgressBar);
                RelativeLayout nextLectureLayout = (RelativeLayout) view.findViewById(R.id.lectureListNextLectureView);

                // Every redraw clears the loading lock, as onResume does.
                mCourseLoading = false;
                if (lectureListView != null) lectureListView.setClickable(true);

                int courseProgress = course.getProgress();
                // The row offers to continue only while progress is below 100 and a next lecture
                // exists. Otherwise it shows the completed text, and the click handler is removed
                // below.
                if (courseProgress < 100 && lecture != null) {
                    nextLectureTitleView.setText(view.getResources().getString(R.string.continue_from) + " " + lecture.getTitle());
                } else {
                    nextLectureTitleView.setText(view.getResources().getString(R.string.course_completed));
                }

                if (lecture != null && courseProgress < 100) {
                    nextLectureLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A click acts only when the curriculum holds more than one item and
                            // no earlier click is pending. A course whose single item is its next
                            // lecture reaches render as an empty list, so the size is 0 and the
                            // click does nothing. An accepted click locks the list and posts the
                            // next lecture's id.
                            boolean courseReady = curriculum != null & (curriculum.size() > 1);
                            if (courseReady & !mCourseLoading) {
                                lectureListView.setClickable(false);
                                mCourseLoading = true;
                                udemyApplication.sendToMixpanel("Click continue lecture button", MixpanelHelper.getLectureParams(lecture));
                                eventBus.post(new LectureSelectedEvent(nextLectureId));
                            }
                        }
                    });
                } else {
                    nextLectureLayout.setOnClickListener(null);
                }

                progressBar.setProgress(course.getProgress());
            }
        } else {
            view.findViewById(R.id.lectureListNextLectureView).setVisibility(View.GONE);
        }
    }

    /**
     * Releases the position helper; it is null if viewCreated never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listViewPositionHelper != null) {
            listViewPositionHelper.destroy();
        }
    }

    /**
     * Loads the course and its curriculum for the fragment's courseId. The map holds one entry, or
     * none when a single-item curriculum is not the next lecture.
     */
    private class RefreshTask extends SafeAsyncTask<HashMap<Course, List<Lecture>>> {

        public RefreshTask() {
            super(LectureListFragment.this);
        }

        @Override
        protected HashMap<Course, List<Lecture>> onSafeRun() throws Throwable {
            Course course = courseModel.getCourse(courseId);
            // If getCourse returns null, this call throws and nothing is put in the map.
            course.cacheViewData();
            List<Lecture> lectureList = course.getCurriculum();
            HashMap<Course, List<Lecture>> courseToCurriculum = new HashMap<Course, List<Lecture>>();

            // A curriculum of exactly one item yields an empty list, but only when that item is
            // the next lecture; with another next lecture the map stays empty and nothing is
            // rendered. Without a next lecture the one item is listed like a longer curriculum.
            if (lectureList.size() == 1 && course.getNextLecture() != null) {
                if (course.getNextLecture().getId() == lectureList.get(0).getId()) {
                    course.getNextLecture().cacheViewData();
                    courseToCurriculum.put(course, new ArrayList<Lecture>());
                }
            } else if (lectureList.size() == 0) {
                courseToCurriculum.put(course, new ArrayList<Lecture>());
            } else {
                List<Lecture> curriculum = course.getCurriculum();
                // Only items of lecture type get their view data cached; other items are passed on
                // unchanged.
                for (Lecture lecture : curriculum) {
                    if (lecture.isTypeLecture()) {
                        lecture.cacheViewData();
                    }
                }
                courseToCurriculum.put(course, curriculum);
            }
            return courseToCurriculum;
        }

        @Override
        protected void onSafeResult(HashMap<Course, List<Lecture>> result) {
            if (result != null) {
                // An empty map leaves course null and curriculum empty. render then hides the
                // continue row and leaves the spinner visible.
                Course course = null;
                List<Lecture> curriculum = new ArrayList<Lecture>();

                Set<Course> keySet = result.keySet();
                // The map has at most one entry, so the loop simply takes it.
                for (Course tCourse : keySet) {
                    course = tCourse;
                    curriculum = result.get(tCourse);
                }
                render(course, curriculum);
            }
        }

        @Override
        protected void onSafeThrowable(Throwable t) {
        }
    }
}
