/*
 * Supplies the two pages of a course dashboard pager: page 0 lists the course's lectures and page
 * 1 describes the course, and both fragments are built from the course id. The title list filled
 * by the two-argument constructor sets both the page count and the tab labels, and getItem must
 * follow the same position order. getItemPosition makes the pager rebuild every page after a data
 * change.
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
import com.veltaren.android.subview.LectureListFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseDashboardAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private Course mCourse;
    private List<Lecture> mCurriculum;
    private FragmentManager mFm;
    private Context mContext;

    public CourseDashboardAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The order of titles must match getItem: index 0 is the curriculum (lecture list) and index 1
     * is the about-course page.
     */
    public CourseDashboardAdapter(FragmentActivity activity, Course course) {
        super(activity.getSupportFragmentManager());
        titles=new ArrayList<String>();
        titles.add(activity.getResources().getString(R.string.curriculum));
        titles.add(activity.getResources().getString(R.string.about_this_course));
        mFm = activity.getSupportFragmentManager();
        mContext = activity;
        mCurriculum = course.getCurriculum();
        mCourse = course;
    }


    @Override
    public int getCount() {
        // The two-argument constructor adds two titles, so the pager shows two pages.
        return titles.size();

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Only position 0 gets the lecture list; position 1 and any other position get the
        // about-course page.
        if(position == 0) {
            fragment = new LectureListFragment();
            fragment.setArguments(LectureListFragment.createArgs(mCourse.getId()));
        } else {
            fragment = new AboutCourseFragment();
            fragment.setArguments(AboutCourseFragment.createArgs(mCourse.getId()));
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object o)
    {
        // POSITION_NONE tells the pager that no existing page keeps its place, so after
        // notifyDataSetChanged every page is destroyed and rebuilt through getItem.
        return POSITION_NONE;
    }
}
