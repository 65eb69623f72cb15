/*
 * Supplies the three My Courses tabs to a ViewPager, each a MyCoursesListFragment whose arguments
 * pick the recent, offline-ready or all-courses list. The two-argument constructor injects
 * UdemyApplication and builds the upper-cased tab titles from string resources. getCount and
 * getPageTitle read that title list, so the page count is its size, three. getItem makes a new
 * fragment for positions 0 to 2 and remembers the most recent one per tab in a field.
 */
package com.veltaren.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.subview.MyCoursesListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for the viewPager
 * Contains fragments for each tab in My Courses
 */
public class MyCoursesFragmentAdapter extends FragmentPagerAdapter {

    @Inject
    UdemyApplication udemyApplication;
    
    private ViewPager viewPager;
    private List<String> titles;

    private MyCoursesListFragment recentCoursesListFragment;
    private MyCoursesListFragment offlineCoursesListFragment;
    private MyCoursesListFragment allCoursesListFragment;

    public MyCoursesFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public MyCoursesFragmentAdapter(FragmentManager fragmentManager, ViewPager viewPager) {
        super(fragmentManager);
        UdemyApplication.getObjectGraph().inject(this);
        
        titles = new ArrayList<String>();
        // Title order must match the getItem cases: 0 recent, 1 offline ready, 2 all courses.
        titles.add(udemyApplication.getString(R.string.recent).toUpperCase());
        titles.add(udemyApplication.getString(R.string.offline_ready).toUpperCase());
        titles.add(udemyApplication.getString(R.string.all_courses).toUpperCase());
        
        this.viewPager = viewPager;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int i) {
    	android.support.v4.app.Fragment fragment;

        // A fresh fragment is built on each call. FragmentPagerAdapter calls getItem only when the
        // FragmentManager does not already hold a fragment for that position, so each tab field
        // points at the last instance created.
        switch (i) {
            
            case 0:
                recentCoursesListFragment = new MyCoursesListFragment();
                recentCoursesListFragment.setArguments(MyCoursesListFragment.createArgs(MyCoursesListFragment.MY_COURSES_LIST_TYPE_RECENT));
                fragment = recentCoursesListFragment;
                break;

            case 1:
                offlineCoursesListFragment = new MyCoursesListFragment();
                offlineCoursesListFragment.setArguments(MyCoursesListFragment.createArgs(MyCoursesListFragment.MY_COURSES_LIST_TYPE_OFFLINE));
                fragment = offlineCoursesListFragment;
                break;

            case 2:
                allCoursesListFragment = new MyCoursesListFragment();
                allCoursesListFragment.setArguments(MyCoursesListFragment.createArgs(MyCoursesListFragment.MY_COURSES_LIST_TYPE_ALL));
                fragment = allCoursesListFragment;
                break;

            default:
                // Positions past 2 get an empty plain Fragment; with three titles the pager does
                // not request them.
                fragment = new android.support.v4.app.Fragment();
                break;
        }

        return fragment;
    }
    
    @Override
    public void setPrimaryItem(android.view.ViewGroup container, int position, Object object) {
    	super.setPrimaryItem(container, position, object);
    }
    

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
