/*
 * Fills a list or grid of enrolled courses. Each row shows the title, comma-joined instructor
 * names, a next-lecture status line, a progress bar, an offline-ready badge and a cover image
 * loaded by Picasso. The constructor injects CourseModel, Picasso and UdemyApplication from the
 * object graph and registers itself as the list view's recycler listener. getView reuses row views
 * through a ViewHolder tag. onMovedToScrapHeap cancels image loads for rows leaving the screen so
 * that a late image does not land on a reused row.
 */
package com.veltaren.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.subview.RoundedTransformation;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class MyCoursesAdapter extends BaseAdapter implements AbsListView.RecyclerListener {

    private List<Course> mCourses;

    private BaseActivity mContext;

    private static final float ASPECT_RATIO = 0.5625f;

    /**
     * Caches a row's child views on the row's tag so a recycled row needs no further findViewById
     * lookups.
     */
    private static class ViewHolder {
        public TextView courseTitleView;
        public TextView instructorTitleView;
        public TextView nextLectureTitleView;
        public ImageView courseImageView;
        public ImageView offlineReadyImage;
        public ProgressBar progressBar;
    }

    @Inject
    CourseModel courseModel;

    @Inject
    Picasso picasso;

    @Inject
    UdemyApplication udemyApplication;

    final RoundedTransformation roundedTransformation;
    
    final int columnCount;

    public MyCoursesAdapter(BaseActivity c, List<Course> courses, AbsListView listView, int columnCount) {
        // Injection comes first so picasso and udemyApplication are set before the list asks for
        // any row.
        UdemyApplication.getObjectGraph().inject(this);
        
        this.columnCount = columnCount;
        mContext = c;
        mCourses = courses;
        // Registering here routes scrapped rows to onMovedToScrapHeap, which cancels their pending
        // image loads.
        listView.setRecyclerListener(this);
        roundedTransformation = new RoundedTransformation(mContext.getResources().getDimensionPixelSize(R.dimen.courses_grid_corner_radius), 0);
    }

    @Override
    public int getCount() {
        return mCourses.size();
    }

    @Override
    public Course getItem(int position) {
        return mCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View courseBoxView = convertView;
        ViewHolder viewHolder;

        if (courseBoxView == null) {

            courseBoxView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_course_box, null);

            viewHolder = new ViewHolder();
            viewHolder.courseTitleView = (TextView) courseBoxView.findViewById(R.id.myCourseBoxCourseTitle);
            viewHolder.instructorTitleView = (TextView) courseBoxView.findViewById(R.id.myCourseBoxInstructorTitle);
            viewHolder.nextLectureTitleView = (TextView) courseBoxView.findViewById(R.id.myCourseBoxNextLectureTitle);
            viewHolder.courseImageView = (ImageView) courseBoxView.findViewById(R.id.myCourseBoxCourseImageView);
            viewHolder.offlineReadyImage = (ImageView) courseBoxView.findViewById(R.id.myCourseBoxOfflineReadyImage);
            viewHolder.progressBar = (ProgressBar) courseBoxView.findViewById(R.id.myCourseBoxProgressBar);
            courseBoxView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) courseBoxView.getTag();
        }

        Course course = getItem(position);

        viewHolder.courseTitleView.setText(course.getTitle());

        // Joins visible instructor titles with commas and no trailing separator: titles A and B
        // give "A, B", a single title stands alone, and an empty list gives an empty label.
        StringBuffer instructorNameBuffer = new StringBuffer();

        Iterator<User> instructorIterator = course.getVisibleInstructors().iterator();

        while (instructorIterator.hasNext()) {
            instructorNameBuffer.append(instructorIterator.next().getTitle());

            if (instructorIterator.hasNext()) {
                instructorNameBuffer.append(", ");
            }
        }

        viewHolder.instructorTitleView.setText(instructorNameBuffer.toString());

        drawNextLecture(viewHolder.nextLectureTitleView, course);
        drawOfflineReadyImage(viewHolder.offlineReadyImage, courseBoxView, course);

        Integer courseProgress = course.getProgress();
        // A null progress is shown as 0.
        viewHolder.progressBar.setProgress(courseProgress == null ? 0 : courseProgress);

        // Picasso loads the cover asynchronously; a load still pending when the row is scrapped is
        // cancelled in onMovedToScrapHeap.
        picasso.load(course.getImg480x270()).into(viewHolder.courseImageView);

        return courseBoxView;
    }

    /**
     * Dims the whole row to 20% opacity when the course has no downloaded lectures and there is no
     * network connection, and restores full opacity otherwise. Both branches set alpha because
     * rows are recycled and would otherwise keep the previous course's value. The badge shows only
     * when lectures are downloaded.
     */
    private void drawOfflineReadyImage(ImageView offlineReadyImage, View parentView, Course course) {

        offlineReadyImage.setVisibility(View.GONE);
        boolean hasDownloadedLectures = course.hasDownloadedLectures();
        if (!hasDownloadedLectures && !udemyApplication.haveNetworkConnection()) {
            parentView.setAlpha(0.2f);
        } else {
            parentView.setAlpha(1.0f);
        }

        offlineReadyImage.setVisibility( hasDownloadedLectures ? View.VISIBLE : View.GONE);
    }

    protected void drawNextLecture(TextView view, Course course) {

        // Chooses the status text from progress, with null counted as 0. With a next lecture and
        // progress 0 it shows START COURSE; with progress 40 it formats the percentile_complete
        // string with "40%". Progress 100, or no next lecture, shows COMPLETED.
        Lecture lecture = course.getNextLecture();
        Integer progress = course.getProgress();
        int progressValue = progress == null ? 0 : progress;
        if (lecture != null && view != null && progressValue != 100) {

            if (progressValue == 0) {
                view.setText("START COURSE");
            } else {
                view.setText(mContext.getString(R.string.percentile_complete, progressValue + "%"));
            }
        } else {
            view.setText("COMPLETED");
        }
    }

    /**
     * Called when a row leaves the screen for reuse. The instanceof check skips views without a
     * ViewHolder tag before cancelling that row's cover image request.
     */
    @Override
    public void onMovedToScrapHeap(View view) {

        Object tag = view.getTag();
        if (tag instanceof ViewHolder) {
            picasso.cancelRequest(((ViewHolder) tag).courseImageView);
        }
    }
}
