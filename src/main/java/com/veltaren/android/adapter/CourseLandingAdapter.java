/*
 * Drives a four-page course landing pager: instructor, about the course, curriculum and reviews,
 * each built from the course id. The constructor injects the application object and fills a title
 * list whose order must match getItem's positions. setPrimaryItem keeps the last primary position
 * and sends an analytics event only when the user moves onto the curriculum or reviews page.
 * getItemPosition forces pages to be rebuilt after data changes.
 */
package com.veltaren.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.subview.AboutCourseFragment;
import com.veltaren.android.subview.CourseLandingAboutCourseFragment;
import com.veltaren.android.subview.CourseLandingAboutInstructorFragment;
import com.veltaren.android.subview.CourseLandingLectureListFragment;
import com.veltaren.android.subview.CourseLandingReviewListFragment;
import com.veltaren.android.subview.LectureListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CourseLandingAdapter extends FragmentStatePagerAdapter  {
    @Inject
    UdemyApplication udemyApplication;

    private List<String> titles;
    private Course mCourse;
    private List<Lecture> mCurriculum;
    private FragmentManager mFm;
    private Context mContext;
    /**
     * -1 means no page has been primary yet, so the first setPrimaryItem call, at any position of
     * 0 or more, counts as a change.
     */
    private int primaryPosition = -1;

    public CourseLandingAdapter(FragmentManager fm) {
        super(fm);
    }

    public CourseLandingAdapter(FragmentActivity activity, Course course) {
        super(activity.getSupportFragmentManager());
        // Injection has to happen here, before setPrimaryItem uses udemyApplication to send
        // events.
        UdemyApplication.getObjectGraph().inject(this);
        titles=new ArrayList<String>();
        // Title indexes 0 to 3 must match getItem's positions: instructor, about, curriculum,
        // reviews.
        titles.add(activity.getResources().getString(R.string.instructor));
        titles.add(activity.getResources().getString(R.string.about_this_course));
        titles.add(activity.getResources().getString(R.string.curriculum));
        titles.add(activity.getResources().getString(R.string.reviews));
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
        // Uppercased each time a title is shown, using the default locale; the stored titles keep
        // their resource casing.
        return titles.get(position).toUpperCase();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        // Positions 0, 2 and 3 pick the instructor, curriculum and review fragments; position 1
        // and any other position fall to the about-course page.
        if(position == 0) {
            fragment = new CourseLandingAboutInstructorFragment();
            fragment.setArguments(CourseLandingAboutInstructorFragment.createArgs(mCourse.getId()));
        } else if(position == 2) {
            fragment = new CourseLandingLectureListFragment();
            fragment.setArguments(LectureListFragment.createArgs(mCourse.getId()));
        } else if(position == 3) {
            fragment = new CourseLandingReviewListFragment();
            fragment.setArguments(LectureListFragment.createArgs(mCourse.getId()));
        } else {
            fragment = new CourseLandingAboutCourseFragment();
            fragment.setArguments(AboutCourseFragment.createArgs(mCourse.getId()));
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The super call comes first so the base adapter still updates which fragment is current,
        // even when the early return below skips the events.
        super.setPrimaryItem(container, position, object);
        // The pager calls this on every layout pass; the events are sent only when the tab changes.
        if (position == primaryPosition) {
            return;
        }
        primaryPosition = position;
        // Example: swiping from page 1 to 2 sends the curriculum event once, and later layout
        // passes at 2 return early; going 2 → 3 → 2 sends the curriculum event again. Pages 0 and
        // 1 only update primaryPosition.
        if(position==2){
            // Send curriculum tab view event when the tab appears
            udemyApplication.sendToMixpanel("View course card curriculum tab", MixpanelHelper.getCourseExtendedParams(mCourse));

        }
        else if(position==3){
            // Send reviews tab view event when the tab appears
            udemyApplication.sendToMixpanel("View course card review tab", MixpanelHelper.getCourseExtendedParams(mCourse));

        }

    }

    @Override
    public int getItemPosition(Object o)
    {
        // POSITION_NONE makes every page get recreated through getItem on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
