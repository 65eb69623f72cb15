/*
 * Inflates the about screen and wires its two buttons to the hosting activity. One button opens
 * the main app's market page and the other opens the website. Both listeners cast getActivity() to
 * BaseActivity, so the fragment must be hosted by one.
 */
package com.veltaren.android.subview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.android.R;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.BaseFragment;

public class AboutUdemyFragment extends BaseFragment {
  @Override
  protected void viewCreated(View view, Bundle savedInstanceState) {
    view.findViewById(R.id.aboutUdemyMainAppButton).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((BaseActivity) getActivity()).openMainAppMarketPage();
      }
    });

    view.findViewById(R.id.aboutUdemyWebsiteButton).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ((BaseActivity) getActivity()).openUrl("http://www.learning-portal.example");
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.about_udemy, container, false);
  }

}
