package com.veltaren.android.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.helper.L;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class CourseLandingAboutCourseFragment extends BaseFragment {

    @Inject CourseModel courseModel;

    private long courseId;
    private RatingBar ratingBar;
    private TextView studentCountText;

    public static Bundle createArgs(Long courseId) {
        Bundle args = new Bundle();
        args.putLong("courseId", courseId);
        return args;
    }

    private void refresh() {
        new RefreshTask().execute();
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        courseId = args.getLong("courseId");
        ratingBar = (RatingBar) view.findViewById(R.id.aboutCourseHeaderRatingBar);
        studentCountText = (TextView) view.findViewById(R.id.aboutCourseHeaderStudentCountView);
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_landing_about_course_fragment, container, false);
    }

    private class RefreshTask extends SafeAsyncTask<Course> {
        public RefreshTask() {
            super(CourseLandingAboutCourseFragment.this);
        }

        @Override
        protected Course onSafeRun() throws Throwable {
            return courseModel.getCourse(courseId);
        }

        @Override
        protected void onSafeResult(Course course) {
            if (course != null) {
                String descriptionString = "<html><head><style>img { max-width:90%; }</style></head><body style='padding:20px;margin:0px;line-height:150%;color:rgba(0,0,0,0.6);word-wrap:break-word;'>";
                if (course.getTitle() != null) {
                    descriptionString += "<h2 style='line-height:150%;font-weight:normal;'>" + StringEscapeUtils.escapeHtml4(course.getTitle().replaceAll("(\\r\\n|\\r|\\n|\\u0085|\\u000C|\\u2028|\\u2029)", " ")) + "</h2>";
                }
                if(StringUtils.isNotBlank(course.getHeadline())){
                    descriptionString += "<b>" + StringEscapeUtils.escapeHtml4(course.getHeadline()) + "</b>";
                }
                if(StringUtils.isNotBlank(course.getDescription())){
                    descriptionString += course.getDescription();
                }
                descriptionString += "</body></html>";

                View v = getView();
                if(v != null) {
                    WebView webView = (WebView) v.findViewById(R.id.aboutCourseWebView);
                    webView.loadDataWithBaseURL(null, descriptionString, "text/html", "utf-8", null);
                    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                    ratingBar.setRating(course.getAvgRating());
                    ratingBar.setIsIndicator(true);
                    studentCountText.setText(getResources().getQuantityString(R.plurals.num_of_students, course.getNumSubscribers(), course.getNumSubscribers()));
                }
            }
        }

        @Override
        protected void onSafeThrowable(Throwable t) {
            L.e(t);
        }
    }
}
