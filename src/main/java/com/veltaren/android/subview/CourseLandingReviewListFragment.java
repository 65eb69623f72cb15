/*
 * Fragment that shows a course's reviews in a list that keeps loading pages as the user scrolls,
 * with a rating header on top. viewCreated reads the course id, wires up the views, starts the
 * header load and asks for the first page through reviewRequest. That queues an UpdateReviewsJob.
 * A matching ReviewsUpdatedEvent then records the total and starts GetReviewsForCourseTask, which
 * reloads every stored review for the course. render then rebuilds the adapter and works out how
 * many pages have loaded. Scrolling near the end and connectivity events call reviewRequest again.
 * The page counters and review ids are saved with the instance state and restored from it.
 */
package com.veltaren.android.subview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.LifecycleProvider;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.activity.State;
import com.veltaren.android.adapter.ReviewListAdapter;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.ReviewModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Review;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.event.ReviewsUpdatedEvent;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.UpdateReviewsJob;
import com.veltaren.android.util.ListViewPositionHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CourseLandingReviewListFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * Used both as the size of each requested page and to turn a review count back into a page
     * count in render.
     */
    private static final int PAGE_SIZE = 15;
    private InfiniteListView infiniteListView;
    private View footerView;
    private TextView noInternetConnectionTextView;
    private ProgressBar progressBar;
    /**
     * Pages requested so far; a new request goes out only while this equals the list's own page
     * counter, so at most one page is in flight.
     */
    private int currentPage;
    /**
     * Starts at Integer.MAX_VALUE so the first request is never capped, and is replaced by the
     * server total from each ReviewsUpdatedEvent.
     */
    private int totalItems;
    private List<Long> reviewIds;
    private Long courseId;
    private TextView headerNumOfReviews;
    private RatingBar headerRatingBar;

    @Inject
    CourseModel courseModel;
    @Inject
    JobExecuter jobExecuter;
    @Inject
    ReviewModel reviewModel;
    @Inject
    UdemyApplication udemyApplication;
    ListViewPositionHelper listViewPositionHelper;

    /**
     * The "courseId" key must match the one read in viewCreated.
     */
    public static Bundle createArgs(Course course) {
        Bundle args = new Bundle();
        args.putLong("courseId", course.getId());
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.review_list, container, false);
    }

    @Override
    protected void viewCreated(View mainView, Bundle savedInstanceState) {
        // If the arguments lack the key, Bundle.getLong returns 0.
        courseId = getArguments().getLong("courseId");

        headerRatingBar = (RatingBar) mainView.findViewById(R.id.reviewHeaderRatingBar);

        // The loading footer is inflated without a parent because reviewRequest and render add it
        // to the list and remove it again.
        footerView =
                ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.infinite_list_footer_view, null, false);

        progressBar = (ProgressBar) mainView.findViewById(R.id.progressBar);
        headerNumOfReviews = (TextView) mainView.findViewById(R.id.reviewHeaderTitleView);
        noInternetConnectionTextView = (TextView) mainView.findViewById(R.id.reviewListNoInternetConnection);
        infiniteListView = (InfiniteListView) mainView.findViewById(R.id.reviewListView);
        infiniteListView.setOnScrollListener(this);
        infiniteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // With both counters at 0 and the total unbounded, the guard in reviewRequest passes (0 ==
        // 0 and 0 * 15 < MAX_VALUE), so the first page is requested.
        currentPage = 0;
        totalItems = Integer.MAX_VALUE;
        infiniteListView.setCurrentPage(currentPage);
        reviewIds = new ArrayList<Long>();
        // The helper is created once and kept when the view is rebuilt for the same fragment
        // instance.
        if (listViewPositionHelper == null) {
            listViewPositionHelper =
                    new ListViewPositionHelper(this, infiniteListView, CourseLandingReviewListFragment.class.getSimpleName(),
                            savedInstanceState);
        }

        new GetCourseForHeaderViewTask(this).execute();
        reviewRequest();
    }

    private void reviewRequest() {
        // When offline after pages have loaded, only the footer goes, so the loaded reviews stay
        // visible. With nothing loaded yet, the list is swapped for the no-connection text.
        if (!udemyApplication.haveNetworkConnection() && progressBar != null) {
            if (currentPage > 0 && infiniteListView != null && footerView != null) {
                infiniteListView.removeFooterView(footerView);
            } else if (infiniteListView != null && noInternetConnectionTextView != null) {
                infiniteListView.setVisibility(View.GONE);
                noInternetConnectionTextView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        } else {
            if (noInternetConnectionTextView != null) {
                noInternetConnectionTextView.setVisibility(View.GONE);
            }
            // Example: with a total of 40, once page 2 has rendered, 2 * 15 = 30 < 40, so page 3
            // is requested. After page 3, 45 >= 40, so requests stop.
            if (currentPage == infiniteListView.getCurrentPage() && currentPage * PAGE_SIZE < totalItems) {
                currentPage++;
                // The job is tied to this fragment up to State.destroyed.
                jobExecuter.addJob(new UpdateReviewsJob(courseId, currentPage, PAGE_SIZE).bindTo(this, State.destroyed));
                if (currentPage >= 1) {
                    // The footer shows as a loading indicator until render removes it.
                    infiniteListView.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Unboxed into long[] because Bundle stores primitive arrays.
        long[] reviewIdArr = new long[reviewIds.size()];
        for (int i = 0; i < reviewIds.size(); i++) {
            reviewIdArr[i] = reviewIds.get(i);
        }
        outState.putLongArray("reviewIds", reviewIdArr);
        // Saves the list's page counter rather than the local one.
        outState.putInt("currentPage", infiniteListView.getCurrentPage());
        outState.putInt("totalItems", totalItems);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Null when there is no earlier state, so the fresh state from viewCreated stays.
        if (savedInstanceState != null) {
            long[] reviewIdArr = savedInstanceState.getLongArray("reviewIds");
            reviewIds = new ArrayList<Long>();
            if (reviewIdArr != null && reviewIdArr.length > 0) {
                for (int i = 0; i < reviewIdArr.length; i++) {
                    reviewIds.add(new Long(reviewIdArr[i]));
                }
            }
            // getInt gives 0 for a missing key.
            currentPage = savedInstanceState.getInt("currentPage");
            totalItems = savedInstanceState.getInt("totalItems");
            // The saved ids are only checked for being non-empty; the task reloads every stored
            // review for the course, not just these ids.
            if (reviewIds.size() > 0) {
                new GetReviewsForCourseTask(this).execute();
            }
        }
    }

    public void onEventMainThread(ReviewsUpdatedEvent event) {
        // Events for other courses are ignored.
        if (event.getCourseId().equals(courseId)) {
            // This total caps further page requests in reviewRequest.
            totalItems = event.getPagination().getTotal();
            new GetReviewsForCourseTask(this).execute();
        }
    }

    private void render(List<Review> reviews) {
        // The scroll position is saved before the adapter is replaced and applied again at the
        // end, so the list does not jump back to the top.
        listViewPositionHelper.saveState(false);
        // The shown ids are kept for the saved state, which reloads them after a recreation.
        reviewIds = new ArrayList<Long>();
        for (Review review : reviews) {
            reviewIds.add(review.getId());
        }
        // Derive the number of loaded pages from the reviews available so far
        currentPage = reviews.size() / PAGE_SIZE;
        // Rounds up: 31 reviews gives 31 / 15 = 2 with remainder 1, so 3 pages; 30 reviews gives
        // exactly 2.
        if (reviews.size() % PAGE_SIZE != 0) {
            currentPage++;
        }

        infiniteListView.setAdapter(new ReviewListAdapter((BaseActivity) getActivity(), reviews, infiniteListView));
        infiniteListView.setVisibility(View.VISIBLE);
        // Making the list's page equal currentPage again re-opens the guard in reviewRequest for
        // the next page.
        infiniteListView.setCurrentPage(currentPage);
        progressBar.setVisibility(View.GONE);
        infiniteListView.removeFooterView(footerView);

        listViewPositionHelper.applyState();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // no op
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more once fewer than 5 items lie below the visible window; for example, 30 items
        // with 22 first and 5 visible leaves 3. The adapter checks skip this before the first
        // render.
        if (infiniteListView.getAdapter() != null && infiniteListView.getAdapter().getCount() != 0 &&
                totalItemCount - firstVisibleItem - visibleItemCount < 5) {
            reviewRequest();
        }
    }

    /**
     * Clears only the ids; the page counters stay as they are, and an empty saved list means a
     * restore will not reload reviews.
     */
    public void reset() {
        this.reviewIds = new ArrayList<Long>();
    }

    public void onEventMainThread(ConnectivityUpdatedEvent event) {
        // Retries after a connectivity change; the page guard in reviewRequest prevents a
        // duplicate request.
        reviewRequest();
    }

    private class GetCourseForHeaderViewTask extends SafeAsyncTask<Course> {

        private GetCourseForHeaderViewTask(LifecycleProvider lifecycleProvider) {
            // The constructor argument is not used; the enclosing fragment is passed on.
            super(CourseLandingReviewListFragment.this);
        }

        @Override
        protected Course onSafeRun() throws Throwable {
            return courseModel.getCourse(courseId);
        }

        @Override
        protected void onSafeResult(Course course) {
            // setIsIndicator(true) makes the bar display-only.
            headerRatingBar.setRating(course.getAvgRating());
            headerRatingBar.setIsIndicator(true);
            // The review count both picks the plural form and is filled into the text.
            headerNumOfReviews.setText(
                    getResources().getQuantityString(R.plurals.num_of_total_reviews, course.getNumOfReviews(),
                            course.getNumOfReviews()));
        }

        /**
         * On failure the header keeps its inflated defaults.
         */
        @Override
        protected void onSafeThrowable(Throwable throwable) {
            // noop
        }
    }

    private class GetReviewsForCourseTask extends SafeAsyncTask<List<Review>> {

        private GetReviewsForCourseTask(LifecycleProvider lifecycleProvider) {
            super(CourseLandingReviewListFragment.this);
        }

        @Override
        protected List<Review> onSafeRun() throws Throwable {
            // Reloads the course by id, then all its stored reviews, and prepares each review's
            // view data before render receives the list.
            Course course = courseModel.getCourse(courseId);
            List<Review> reviews = reviewModel.getReviewsForCourse(course);
            for (Review review : reviews) {
                review.cacheViewData();
            }
            return reviews;
        }

        @Override
        protected void onSafeResult(List<Review> reviews) {
            render(reviews);
        }

        @Override
        protected void onSafeThrowable(Throwable throwable) {
            // noop
        }
    }
}
