/*
 * Supplies a three-page course dashboard pager. The first page has no arguments, the second lists
 * the course's lectures and the third describes the course, and the last two are built from the
 * course id. The constructor's title list sets the page count and the labels, and getItem maps
 * positions in that same order. Every page is rebuilt after a data change because getItemPosition
 * always reports POSITION_NONE.
 */
package com.veltaren.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veltaren.android.R;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.subview.AboutCourseFragment;
import com.veltaren.android.subview.AboutUdemyFragment;
import com.veltaren.android.subview.LectureListFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseDashboardMiniAppAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private Course mCourse;
    private List<Lecture> mCurriculum;
    private FragmentManager mFm;
    private Context mContext;

    public CourseDashboardMiniAppAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Title indexes 0, 1 and 2 must line up with getItem's branches: position 0 is the
     * argument-free page, 1 is the curriculum and 2 is about the course.
     */
    public CourseDashboardMiniAppAdapter(FragmentActivity activity, Course course) {
        super(activity.getSupportFragmentManager());
        titles=new ArrayList<String>();
        titles.add(activity.getResources().getString(R.string.about_udemy));
        titles.add(activity.getResources().getString(R.string.curriculum));
        titles.add(activity.getResources().getString(R.string.about_this_course));
        mFm = activity.getSupportFragmentManager();
        mContext = activity;
        mCurriculum = course.getCurriculum();
        mCourse = course;
    }

    @Override
    public int getCount() {
        return titles.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Position 1 is tested before 0. Position 0 gets a fragment with no arguments, and
        // position 2 or any higher position falls through to the about-course page.
        if(position == 1) {
            fragment = new LectureListFragment();
            fragment.setArguments(LectureListFragment.createArgs(mCourse.getId()));
        } else if(position == 0){
            fragment = new AboutUdemyFragment();
        } else {
            fragment = new AboutCourseFragment();
            fragment.setArguments(AboutCourseFragment.createArgs(mCourse.getId()));
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object o)
    {
        // POSITION_NONE forces the pager to drop and recreate each fragment on
        // notifyDataSetChanged instead of keeping the old instances.
        return POSITION_NONE;
    }
}
