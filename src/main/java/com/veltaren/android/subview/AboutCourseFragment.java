/*
 * Shows one course's description and its visible instructors as a single HTML page in a WebView.
 * viewCreated reads courseId from the arguments and starts RefreshTask, which loads the course off
 * the main thread and builds the page. RefreshTask passes the finished string to render, which
 * loads it into the WebView. A CourseUpdatedEvent for the same id runs this path again. Failures
 * are only logged, and render skips the update when the fragment no longer has a view.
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
import com.veltaren.android.event.CourseUpdatedEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.util.GenericWebViewClient;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class AboutCourseFragment extends BaseFragment {

  /**
   * Stores the id under "courseId", the key viewCreated reads back; a null Long here fails on
   * unboxing in putLong.
   */
  public static Bundle createArgs(Long courseId) {
    Bundle bundle = new Bundle();
    bundle.putLong("courseId", courseId);
    return bundle;
  }

  private long courseId;

  @Inject CourseModel courseModel;

  private class RefreshTask extends SafeAsyncTask<String> {
    public RefreshTask() {
      super(AboutCourseFragment.this);
    }

    @Override protected String onSafeRun() throws Throwable {
      Course course = courseModel.getCourse(courseId);

      // The page starts with a style capping images at 90% width so embedded pictures fit the
      // view; the closing tags are appended after the instructor block.
      String descriptionString = "<html><head><style>img { max-width:90%; }</style></head><body style='padding:20px;margin:0px;line-height:150%;color:rgba(0,0,0,0.6);word-wrap:break-word;'>";
      // Descriptions of ten characters or fewer are dropped, e.g. an 8-character description adds
      // nothing while the instructor section still follows.
      if (StringUtils.isNotBlank(course.getDescription()) && course.getDescription().length() > 10) {
        descriptionString += course.getDescription();
      }

      if (course.getVisibleInstructors() != null) {
        String instructorString = "<h2 style='font-size:21px;font-weight:normal;line-height:1.3;margin-bottom:12px;'>" + getString(R.string.instructor) + "</h2>";
        // The plural heading is used from two instructors up; an empty list still gets the
        // singular heading with no entries under it.
        if (course.getVisibleInstructors().size() > 1) {
          instructorString = "<h2 style='font-size:21px;font-weight:normal;line-height:1.3;margin-bottom:12px;'>" + getString(R.string.instructors) + "</h2>";
        }

        for (User user : course.getVisibleInstructors()) {
          // Each instructor gets a floated 40px avatar box, then name and job title beside it,
          // with user fields concatenated straight into the markup.
          instructorString += "<div style=\"background:url('" + user.getImg100x100() + "');background-size:contain;background-position:center;border:1px solid #eee;float:left;width:40px;height:40px;margin-right:8px;-webkit-border-radius:4px;\"/></div>";
          instructorString += "<div style=\"padding-top:2px;font-size:14px;line-height:18px;\"><span>" + user.getTitle() + "</span><br>";
          if (StringUtils.isNotBlank(user.getJobTitle())) {
            instructorString += "<span style=\"opacity:0.5;\">" + user.getJobTitle() + "</span></div>";
          } else {
            instructorString += "<br></div>";
          }
          if (StringUtils.isNotBlank(user.getDescription())) {
            // clear:both starts the bio below the floated avatar rather than beside it.
            instructorString += "<div style=\"font-size:14px;line-height:1.6;display:block;clear:both;margin-top:12px;\">" + user.getDescription() + "</div>";
          } else {
            instructorString += "<br>";
          }
          instructorString += "<br>";
        }
        descriptionString += instructorString;
      }
      descriptionString += "</body></html>";

      return descriptionString;
    }

    @Override protected void onSafeResult(String result) {
      render(result);
    }


    @Override protected void onSafeThrowable(Throwable throwable) {
      L.e(throwable);
    }
  }

  private void refresh() {
    new RefreshTask().execute();
  }

  private void render(String description) {
    View view = getView();
    if (view != null) {
      WebView aboutCourseView = (WebView) view.findViewById(R.id.aboutCourseWebView);
      aboutCourseView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
      aboutCourseView.setWebViewClient(new GenericWebViewClient());
    }
  }

  @Override
  protected void viewCreated(View view, Bundle savedInstanceState) {
    // courseId must be set before refresh, since RefreshTask reads the field when it runs.
    courseId = getArguments().getLong("courseId");

    refresh();
  }

  public void onEventMainThread(CourseUpdatedEvent event) {
    // Events for other courses are ignored, so only changes to this course reload the page.
    if (event.courseId == courseId) {
      refresh();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.about_course, container, false);
  }

}
