/*
 * Shows the user's courses in a tabbed ViewPager and keeps the selected tab across view rebuilds
 * and saved instance state. viewCreated calls render, which connects MyCoursesFragmentAdapter to
 * the pager and tab indicator, then swaps the progress bar out for them. savedCurrentPage carries
 * the page between these steps: onDestroyView and onViewStateRestored set it, and render applies
 * it once and resets it to -1.
 */
package com.veltaren.android;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.MainActivity;
import com.veltaren.android.adapter.MyCoursesFragmentAdapter;
import com.veltaren.android.job.JobExecuter;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class MyCoursesFragment extends BaseFragment implements MainActivity.MainActivityFragment {

   /**
    * Marks that no page is waiting to be restored; render checks against this value and resets to
    * it after restoring.
    */
   private static final int SAVED_CURRENT_PAGE_NAN = -1;
   private static final String EXTRA_CURRENT_PAGE = "current_page_my_courses";
   
   @Inject JobExecuter jobExecuter;
   @Inject UdemyApplication udemyApplication;
   @Inject EventBus eventBus;
   
   // My Courses TabPageIndicatorView
   private TabPageIndicator tabPageIndicator;
   // My Courses ViewPager
   private ViewPager viewPager;
   // Saved current page in viewpager (restored when the view is rendered again)
   private int savedCurrentPage;
   private int currentPage;
   
   @Override
   public void onStart() {
       super.onStart();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
      return inflater.inflate(R.layout.activity_my_courses, container, false);
   }
   
   @Override
   protected void viewCreated(View view, Bundle savedInstanceState) {
      render();
   }
   
   private void render() {
      viewPager = (ViewPager) getView().findViewById(R.id.myCoursesViewPager);
      ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.myCoursesProgressBar);
      tabPageIndicator = (TabPageIndicator) getView().findViewById(R.id.myCoursesTabPageIndicator);
      
      MyCoursesFragmentAdapter myCoursesAdapter = new MyCoursesFragmentAdapter(getChildFragmentManager(), viewPager);
      // Keeps two pages on each side of the current one alive.
      viewPager.setOffscreenPageLimit(2);
      viewPager.setAdapter(myCoursesAdapter);
      tabPageIndicator.setViewPager(viewPager);
      // Check if we need to restore the current page
      if (savedCurrentPage > SAVED_CURRENT_PAGE_NAN) {
          // An int field starts at 0, so the first render also selects page 0. If the view is
          // rebuilt while on tab 2, this selects 2, and the reset stops a later render from
          // reusing it.
          viewPager.setCurrentItem(savedCurrentPage);
          savedCurrentPage = SAVED_CURRENT_PAGE_NAN;
      }
      
      viewPager.setVisibility(View.VISIBLE);   
      tabPageIndicator.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
   }
   
   @Override
   public String getFragmentTitle(Context context) {
      return context.getString(R.string.my_courses);
   }
   
   @Override
   public boolean isSearchEnabled() {
      // The courses screen offers no search and is never in search mode, while the navigation
      // drawer stays available.
      return false;
   }
   
   @Override
   public boolean isInSearchMode() {
      return false;
   }
   
   @Override
   public boolean isDrawerEnabled() {
      return true;
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       // Saved only while a view exists; without one nothing is written, and a restore falls back
       // to -1.
       if (viewPager != null) outState.putInt(EXTRA_CURRENT_PAGE, viewPager.getCurrentItem());
   }

   @Override
   public void onDestroyView() {
      if (viewPager != null) {
         // Captures the page before the view goes away so that the next render can reopen it.
         savedCurrentPage = viewPager.getCurrentItem();
      }
      super.onDestroyView();
   }
   
   // Restores the saved page from the instance state.
   @Override
   public void onViewStateRestored(Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
      if (savedInstanceState != null) {
          // The default of -1 makes render skip the restore when the bundle has no saved page.
          savedCurrentPage = savedInstanceState.getInt(EXTRA_CURRENT_PAGE, SAVED_CURRENT_PAGE_NAN);
      }
   }
}
