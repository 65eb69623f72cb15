/*
 * Shows a lecture's HTML description in a WebView, or a fixed "no description" string when there
 * is nothing worth showing. The lecture is looked up synchronously in viewCreated using the id
 * that createArgs stored under "lectureId".
 */
package com.veltaren.android.subview;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.util.GenericWebViewClient;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class AboutLectureFragment extends BaseFragment {

  public static Bundle createArgs(Long lectureId) {
    Bundle bundle = new Bundle();
    bundle.putLong("lectureId", lectureId);
    return bundle;
  }

  @Inject LectureModel lectureModel;

  @Override
  protected void viewCreated(View view, Bundle savedInstanceState) {
    // Bundle.getLong returns 0 when the key is absent, so a missing argument looks up lecture 0.
    Long lectureId = getArguments().getLong("lectureId");
    Lecture lecture = lectureModel.getLecture(lectureId);

    String descriptionString = null;
    if (StringUtils.isNotBlank(lecture.getDescription())) {
      // Html.fromHtml strips the markup, so the checks below measure visible text rather than
      // tags.
      descriptionString = Html.fromHtml(lecture.getDescription()).toString();
    }

    // Text that is blank, reads "null" or is under five characters counts as no description; e.g.
    // "<p>ok</p>" strips to "ok" and is rejected.
    if (StringUtils.isBlank(descriptionString) || descriptionString.equalsIgnoreCase("null") || descriptionString.length() < 5) {
      descriptionString = null;
    }

    WebView aboutLectureView = (WebView) view.findViewById(R.id.aboutLectureWebView);
    // The stripped text only decides which branch to take; the page shows the original HTML
    // description.
    aboutLectureView.loadDataWithBaseURL(null, StringUtils.isBlank(lecture.getDescription()) || StringUtils.isBlank(descriptionString) ? getString(R.string.no_description) : "<html><head><style>img { max-width:90%; }</style></head><body style='padding:20px;margin:0px;line-height:150%;color:rgba(0,0,0,0.6);background:#eeeeee;word-wrap:break-word;'>" + lecture.getDescription() + "</body></html>", "text/html", "utf-8", null);
    aboutLectureView.setWebViewClient(new GenericWebViewClient());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.about_lecture, container, false);
  }

}
