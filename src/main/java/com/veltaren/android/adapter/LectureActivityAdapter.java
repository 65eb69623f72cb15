/*
 * Supplies one page fragment per lecture to a pager and decides which page prepares its asset. The
 * constructor builds the page list. It holds every lecture-type item of the course curriculum, or
 * in discover mode just the given lecture. getItem creates a fresh fragment for a position through
 * LectureFragmentFactory. setPrimaryItem tracks the current page in mPrimaryLectureFragment: it
 * releases the previous fragment's asset, prepares the new one, sets the action bar title and
 * queues a LectureViewedJob once per lecture id.
 */
package com.veltaren.android.adapter;

import android.support.v4.app.FixedFragmentStateAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.LectureViewedJob;
import com.veltaren.android.lecture.BaseLectureFragment;
import com.veltaren.android.lecture.LectureFragmentFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class LectureActivityAdapter extends FixedFragmentStateAdapter {

    private List<Lecture> mCurriculum;
    private Course mCourse;
    /**
     * Holds the fragment last made primary; setPrimaryItem compares each incoming page against it
     * to decide whether to keep it or release it and switch.
     */
    private BaseLectureFragment mPrimaryLectureFragment;
    private FragmentActivity fragmentActivity;
    private boolean isDiscover;
    /**
     * Ids of lectures already reported as viewed by this adapter, so swiping back to a page does
     * not queue a second job.
     */
    private Set<Long> viewedLectureIds;

    @Inject
    JobExecuter jobExecuter;

    public LectureActivityAdapter(FragmentManager fm) {
        super(fm);
    }

    public LectureActivityAdapter(FragmentActivity fragnentAct, Lecture lecture, boolean isDiscover) {
        super(fragnentAct.getSupportFragmentManager());
        // Injection happens here because setPrimaryItem uses jobExecuter; only this constructor
        // fills that field.
        UdemyApplication.getObjectGraph().inject(this);

        fragmentActivity = fragnentAct;
        mCourse = lecture.getCourse();
        mCurriculum = new ArrayList<Lecture>();
        viewedLectureIds = new HashSet<Long>();
        // is observed from discover page than show that lecture only
        if (!isDiscover) {
            for (Lecture tLecture : mCourse.getCurriculum()) {
                if (tLecture.isTypeLecture()) {
                    mCurriculum.add(tLecture);
                }
            }
        } else {
            mCurriculum.add(lecture);
        }

    }

    public int getCount() {
        return this.mCurriculum.size();
    }

    public Lecture getLectureItem(int position) {
        return this.mCurriculum.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on every call, and its arguments carry only the lecture id.
        BaseLectureFragment lectureFragment = LectureFragmentFactory.createLectureFragment(this.mCurriculum.get(position), null);
        lectureFragment.setArguments(BaseLectureFragment.createArgs(this.mCurriculum.get(position).getId()));
        return lectureFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        BaseLectureFragment lectureFragment = (BaseLectureFragment) object;

        if (lectureFragment != null) {
            // The first non-null page becomes primary and starts preparing its asset.
            if (mPrimaryLectureFragment == null) {
                mPrimaryLectureFragment = lectureFragment;
                mPrimaryLectureFragment.setPrimaryLectureFragment(true);
                mPrimaryLectureFragment.addAsset();
            } else {
                // setPrimaryItem repeats for the same page, so the asset is re-added only when it
                // is neither prepared nor already being prepared.
                if (lectureFragment.equals(mPrimaryLectureFragment)) {
                    if (!(lectureFragment.isAssetPrepared() || lectureFragment.isAssetPreparationStarted())) {
                        mPrimaryLectureFragment.setPrimaryLectureFragment(true);

                        mPrimaryLectureFragment.addAsset();
                    }
                } else {
                    // Page changed: the old fragment releases its asset and loses primary status
                    // before the new one prepares its own.
                    mPrimaryLectureFragment.releaseAsset();
                    mPrimaryLectureFragment.setPrimaryLectureFragment(false);

                    mPrimaryLectureFragment = lectureFragment;
                    mPrimaryLectureFragment.setPrimaryLectureFragment(true);
                    mPrimaryLectureFragment.addAsset();
                }
            }

            mPrimaryLectureFragment.checkForOfflineView();

            Lecture lecture = mCurriculum.get(position);
            // The title is the lecture index and title, each preceded by two spaces; e.g. index 3
            // titled Intro gives "  3  Intro".
            fragmentActivity.getActionBar().setTitle("  " + lecture.getLectureIndex().toString() + "  " + lecture.getTitle());

            // The set check ensures a lecture is reported once per adapter, however often its page
            // becomes primary.
            if (!viewedLectureIds.contains(lecture.getId())) {
                viewedLectureIds.add(lecture.getId());
                jobExecuter.addJob(new LectureViewedJob(lecture));
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Always recreate the page fragments when the data set changes
        return POSITION_NONE;
    }

}
