/*
 * Feeds a one-page pager that shows a lecture's about page. The titles list, filled in the
 * constructor with one localized string, fixes the count at one and supplies the page title.
 * getItem returns a new AboutLectureFragment whose arguments hold the lecture id.
 */
package com.veltaren.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.veltaren.android.R;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.subview.AboutLectureFragment;

import java.util.ArrayList;
import java.util.List;

public class LectureDescriptionAdapter extends FragmentStatePagerAdapter {

	private Context mContext;
	private FragmentManager mFm;
	private List<String> titles;
	private Lecture mLecture;

	/**
	 * This constructor leaves titles, mLecture and mContext unset, so getCount, getPageTitle and
	 * getItem need the three-argument constructor.
	 */
	public LectureDescriptionAdapter(FragmentManager fm) {
		super(fm);
	}
	public LectureDescriptionAdapter(FragmentManager fm,Context context,Lecture lecture) {
		super(fm);
		titles = new ArrayList<String>();
		// The list holds one title, which sets the page count to one.
		titles.add(context.getResources().getString(R.string.about_this_lecture));
		mFm = fm;
		mLecture = lecture;
		mContext = context;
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
		Fragment fragment = null ;
	
		// Both branches build the same fragment, so any position yields the lecture's about page.
		if ( position == 0 ) {
			AboutLectureFragment aboutFragment = new AboutLectureFragment();
	        aboutFragment.setArguments(AboutLectureFragment.createArgs(mLecture.getId()));
	        fragment = aboutFragment;
	    } else {
			AboutLectureFragment aboutFragment = new AboutLectureFragment();
	        aboutFragment.setArguments(AboutLectureFragment.createArgs(mLecture.getId()));
	        fragment = aboutFragment;
	    }
        return fragment ;
		
	}
	
	@Override
	public int getItemPosition(Object object) {
		  // Always recreate the page fragments when the data set changes
		  return POSITION_NONE; 
		}
	
	private static class ViewHolder {
	}
}
