/*
 * Shows a course's instructors in a WebView. viewCreated reads the course id from the arguments
 * that createArgs builds, then starts RefreshTask. The task loads the course through the injected
 * courseModel and builds one HTML page of instructor entries in its background step. It hands the
 * string to render, which loads it only if the fragment still has a view. Errors are passed to L.e
 * rather than shown.
 */
package com.veltaren.android.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.GenericWebViewClient;

import javax.inject.Inject;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

public class CourseLandingAboutInstructorFragment extends BaseFragment {

    @Inject CourseModel courseModel;

    private long courseId;

    /**
     * Stores the id under the key "courseId", which viewCreated reads back. The Long is unboxed,
     * so passing null throws a NullPointerException.
     */
    public static Bundle createArgs(Long courseId) {
        Bundle args = new Bundle();
        args.putLong("courseId", courseId);
        return args;
    }

    private void refresh() {
        new RefreshTask().execute();
    }

    /**
     * getView() returns null once the view is gone, so a result that arrives late is dropped.
     */
    private void render(String description) {
        View v = getView();
        if(v != null) {
            WebView webView = (WebView) v.findViewById(R.id.aboutInstructorWebView);
            webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
            webView.setWebViewClient(new GenericWebViewClient());
        }
    }

    @Override
    protected void viewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Precondition: the arguments bundle must be set, for example from createArgs. If the key
        // is missing, the id is 0.
        courseId = args.getLong("courseId");
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.course_landing_about_instructor_fragment, container, false);
    }

    private class RefreshTask extends SafeAsyncTask<String> {
        public RefreshTask() {
            super(CourseLandingAboutInstructorFragment.this);
        }

        /**
         * The whole page is built here, so onSafeResult only receives finished markup. For
         * example, with two instructors the page is the fixed header, two entries (avatar, name,
         * job title, bio) and the closing tags.
         */
        @Override
        protected String onSafeRun() throws Throwable {
            Course course = courseModel.getCourse(courseId);
            String descriptionString = "<html><head><style>img { max-width:90%; }</style></head><body style='padding:20px;margin:0px;line-height:150%;color:rgba(0,0,0,0.6);word-wrap:break-word;'>";
            // A null list shows the no-instructor heading, while an empty list gives an empty
            // body.
            if (course.getVisibleInstructors() != null) {
                String intructorString = new String();
                for (User instructor : course.getVisibleInstructors()) {
                    intructorString += "<div style=\"background:url('" + instructor.getImg100x100() + "');background-position:center;border:1px solid #eee;float:left;width:40px;height:40px;margin-right:8px;-webkit-border-radius:4px;background-size:contain;\"/></div>";
                    intructorString += "<div style=\"padding-top:2px;font-size:14px;line-height:18px;\"><span>"
                        + StringEscapeUtils.escapeHtml4(instructor.getTitle()) + "</span><br>";
                    // The name and job title are HTML-escaped, but the bio below is inserted as
                    // markup. A blank job title or bio is replaced by a line break to keep the
                    // spacing.
                    if (StringUtils.isNotBlank(instructor.getJobTitle())) {
                        intructorString += "<span style=\"opacity:0.5;\">" + StringEscapeUtils.escapeHtml4(instructor.getJobTitle()) + "</span></div>";
                    } else {
                        intructorString += "<br>";
                    }
                    if (StringUtils.isNotBlank(instructor.getDescription())) {
                        intructorString += "<div style=\"font-size:16px;line-height:1.6;display:block;clear:both;margin-top:12px;\">"
                                         + instructor.getDescription() + "</div>";
                    } else {
                        intructorString += "<br>";
                    }
                    intructorString += "<br>";
                }
                descriptionString += intructorString;
            } else {
                descriptionString += "<h2>" + getString(R.string.no_instructor) + "</h2>";
            }

            descriptionString += "</body></html>";
            return descriptionString;
        }

        @Override
        protected void onSafeResult(String description) {
            render(description);
        }

        @Override
        protected void onSafeThrowable(Throwable t) {
            L.e(t);
        }
    }
}
