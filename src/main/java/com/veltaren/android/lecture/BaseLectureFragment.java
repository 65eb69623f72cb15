/*
 * Builds the common frame of a lecture page: it inflates a shared layout around a
 * subclass-supplied asset layout, loads the lecture through LoadLectureTask and then renders
 * title, index, progress marker and a collapsible description pager. Layout is driven by the
 * lecture orientation saved in the "UserInfo" preferences, which decides which frame children
 * show, how the asset container is placed and how the action bar title behaves. Main-thread event
 * bus callbacks react to orientation changes, asset downloads and progress status changes for the
 * same lecture id. After the first render a Handler polls the subclass for playback progress and
 * queues progress jobs while this is the primary fragment. viewCreated uses mContext and
 * mAssetViewGroup, so it must run after onCreateView has set them.
 */
package com.veltaren.android.lecture;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.adapter.LectureDescriptionAdapter;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.AssetDownloadEvent;
import com.veltaren.android.event.LectureMarkedAsCompleteEvent;
import com.veltaren.android.event.LectureOrientationUpdatedEvent;
import com.veltaren.android.event.LectureViewedEvent;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.ProgressUpdatedJob;
import com.viewpagerindicator.TitlePageIndicator;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

abstract public class BaseLectureFragment extends BaseFragment implements IAsset {
    /**
     * Argument key written by createArgs and read back in viewCreated.
     */
    protected static final String LECTURE_ID = "lectureId";
    /**
     * Delay in milliseconds between progress polls, i.e. 30 seconds, also used when a later render
     * restarts polling.
     */
    private static final int PROGRESS_CHECK_INTERVAL = 30 * 1000;
    /**
     * Delay in milliseconds before the first poll, used only on the render that creates the
     * Handler.
     */
    private static final int PROGRESS_INITIAL_CHECK_INTERVAL = 3000;
    /**
     * Length in milliseconds of each pager open or close animation.
     */
    private static final int ANIMATION_DURATION = 240;
    /**
     * Added to every positive animated pager height; at 0 it leaves the values unchanged.
     */
    private static final int TITLE_INDICATOR_HEIGHT = 0;
    /**
     * Filled by javax.inject field injection; these fields stay null until injection has run.
     */
    @Inject
    EventBus eventBus;
    @Inject
    JobExecuter jobExecuter;
    @Inject
    UdemyApplication udemyApplication;
    @Inject
    LectureModel lectureModel;
    /**
     * Lecture id read from the arguments in viewCreated and used by LoadLectureTask to load the
     * lecture.
     */
    protected long mLectureId;
    protected Context mContext;
    protected ViewGroup mBaseFragmentViewGroup;
    protected ViewGroup mAssetViewGroup;
    protected ViewGroup mLectureTitleViewGroup;
    protected TitlePageIndicator mTitleIndicator;
    protected ViewPager mLectureDescriptionPager;
    protected ImageView mExpandImageView;
    protected ImageView mCollapseImageView;
    /**
     * Null until the first render; most handlers check it first, and its first assignment is what
     * triggers the analytics event in render.
     */
    protected Lecture mLecture;
    protected RelativeLayout mAssetViewGroupLayout;
    /**
     * Stored for callers through the IAsset accessors; this class only keeps the value and never
     * reads it.
     */
    protected boolean isAssetPrepared;
    protected boolean isAssetPreparationStarted;
    /**
     * Gates both progress reporting in the poll and the later hiding of the landscape title.
     */
    protected boolean isPrimaryLectureFragment;
    /**
     * Set when a pager animation starts and cleared when its animated value reaches the end point;
     * while set, animatePagerToDirection does nothing.
     */
    protected boolean isAnimationLocked;
    protected RelativeLayout mOfflineViewLayout;
    protected View mLectureActionBarBg;
    /**
     * Created lazily by getUserSharedPreferences.
     */
    private SharedPreferences userSharedPreferences;
    /**
     * Flipped as soon as an animation starts, not when it ends, so it shows the target state.
     */
    private boolean isPagerOpen = false;
    // Periodically reports the current progress of the primary lecture fragment.
    private Handler handler;
    /**
     * Asks the subclass for progress only when this is the primary fragment, then reschedules
     * itself every PROGRESS_CHECK_INTERVAL unless a non-null response has repeat set to false. A
     * non-primary fragment always gets a null response, so it keeps polling and starts reporting
     * once it becomes primary. Any Throwable from getCurrentProgress or sendProgress is swallowed,
     * and the reschedule check still runs afterwards.
     */
    private Runnable progressCheckRunnable = new Runnable() {
        @Override
        public void run() {
            ProgressResponse progressResponse = null;
            try {
                if (isPrimaryLectureFragment) {
                    progressResponse = getCurrentProgress();
                    if (progressResponse != null) {
                        sendProgress(progressResponse.position, progressResponse.duration);
                    }
                }
            } catch (Throwable e) {
            }
            // Example: a response of (false, 120, 600) sends position 120 of 600 once and stops
            // polling, while a null response schedules the next check in 30 seconds.
            if (progressResponse == null || progressResponse.repeat) {
                handler.postDelayed(this, PROGRESS_CHECK_INTERVAL);
            }
        }
    };

    /**
     * lectureId is unboxed by putLong, so a null id throws NullPointerException here.
     */
    public static Bundle createArgs(Long lectureId) {
        Bundle args = new Bundle();
        args.putLong(LECTURE_ID, lectureId);
        return args;
    }

    /**
     * Call this to update the lecture orientation to the specified value.
     */
    public static void saveOrientation(Context context, int orientation) {
        // commit() writes synchronously, so the adjustForOrientation call that follows in the
        // event handler reads the new value back at once.
        SharedPreferences settings = context.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        settings.edit().putInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation", orientation).commit();
    }

    @Override
    protected final void viewCreated(View root, Bundle savedInstanceState) {
        // The arguments must come from createArgs; without the key, getLong returns 0.
        mLectureId = getArguments().getLong(LECTURE_ID);

        mLectureTitleViewGroup = (ViewGroup) root.findViewById(R.id.lectureViewLectureTitleParentView);
        mTitleIndicator = (TitlePageIndicator) root.findViewById(R.id.lectureViewDescriptionPagerTitleView);
        mLectureDescriptionPager = (ViewPager) root.findViewById(R.id.lectureViewDescriptionPager);
        mExpandImageView = (ImageView) root.findViewById(R.id.lectureViewDescriptionExpandImageView);
        mCollapseImageView = (ImageView) root.findViewById(R.id.lectureViewDescriptionCollapseImageView);
        mAssetViewGroupLayout = (RelativeLayout) root.findViewById(R.id.lectureViewAssetContainerLayout);
        mLectureActionBarBg = root.findViewById(R.id.lectureViewActionBarBg);
        // Makes the asset container fill its parent before the subclass hook runs.
        mAssetViewGroup.setLayoutParams(getAssetContainerLayoutParams(mAssetViewGroup));

        // The subclass sets up its asset views before adjustForOrientation, so orientationUpdated
        // finds them in place.
        onAssetViewCreated(root.findViewById(R.id.lectureViewAssetContainer), savedInstanceState);
        adjustForOrientation();

        // Rendering happens when this task delivers its result, so views bound to the lecture stay
        // empty until then.
        new LoadLectureTask().execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a pending poll so progressCheckRunnable does not run against a destroyed view.
        // handler stays non-null, so a later render schedules the next poll after the 30-second
        // interval rather than the initial 3-second delay.
        destroyAsset();
        if (handler != null) {
            handler.removeCallbacks(progressCheckRunnable);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to container.
        mBaseFragmentViewGroup = (ViewGroup) inflater.inflate(R.layout.base_lecture_fragment, container, false);
        mContext = mBaseFragmentViewGroup.getContext();
        // With attachToRoot true, inflate returns the root passed in, so mAssetViewGroup is the
        // lectureViewAssetContainer view and not the root of the subclass layout.
        mAssetViewGroup = (ViewGroup) inflater.inflate(getContentLayoutId(),
                (ViewGroup) mBaseFragmentViewGroup.findViewById(R.id.lectureViewAssetContainer), true);

        mOfflineViewLayout = (RelativeLayout) mBaseFragmentViewGroup.findViewById(R.id.lectureViewNotOfflineReady);
        return mBaseFragmentViewGroup;
    }

    /**
     * Does nothing until the view exists. It persists the new orientation, re-applies the layout,
     * then reads the saved value back and, in landscape, shows the title for 3 seconds.
     */
    public void onEventMainThread(LectureOrientationUpdatedEvent orientationEvent) {
        if (mBaseFragmentViewGroup != null) {
            saveOrientation(mContext, orientationEvent.getOrientation());
            adjustForOrientation();
            if (mContext != null && mLectureActionBarBg != null) {
                SharedPreferences pref = mContext.getSharedPreferences("UserInfo",
                        Context.MODE_PRIVATE);
                int uiOrientation = pref.getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation",
                        Configuration.ORIENTATION_PORTRAIT);
                if (uiOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showLandscapeLectureTitle(3000);
                }
            }
        }
    }

    /**
     * Acts only for an asset of the lecture shown here and only while there is no network
     * connection. It then re-evaluates the offline view and stops playback when the asset's
     * download state is NONE.
     */
    public void onEventMainThread(AssetDownloadEvent assetDownloadEvent) {
        if (mBaseFragmentViewGroup != null && mLecture != null && assetDownloadEvent.getAsset().getLecture() != null
                && (mLecture.getId().equals(assetDownloadEvent.getAsset().getLecture().getId()))) {

            if (!udemyApplication.haveNetworkConnection()) {
                checkForOfflineView();
                if (DownloadState.NONE.equals(assetDownloadEvent.getAsset().getDownloadState())) {
                    stopAsset();
                }
            }
        }
    }

    /**
     * Swaps the completed and viewed markers for the matching lecture using the status carried by
     * the event.
     */
    public void onEventMainThread(LectureMarkedAsCompleteEvent lectureEvent) {
        if (mLecture != null && (mLecture.getId().equals(lectureEvent.getLecture().getId()))) {
            if (mBaseFragmentViewGroup != null) {
                ImageView progressCompleted = (ImageView) mBaseFragmentViewGroup.findViewById(R.id.lectureProgressCircleCompleted);
                ImageView progressViewed = (ImageView) mBaseFragmentViewGroup.findViewById(R.id.lectureProgressCircleViewed);

                // The event's lecture carries the new status; a page drawn again may hold another copy.
                if (lectureEvent.getLecture().safeGetProgressStatus().equalsIgnoreCase("completed")) {
                    progressCompleted.setVisibility(View.VISIBLE);
                    progressViewed.setVisibility(View.GONE);
                } else {
                    progressCompleted.setVisibility(View.GONE);
                    progressViewed.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the viewed marker unless the completed marker is already visible or the cached lecture
     * status is "completed". Example: a blank status or "viewed" shows the viewed marker, while
     * "COMPLETED" leaves the markers unchanged because the comparison ignores case.
     */
    public void onEventMainThread(LectureViewedEvent lectureEvent) {
        if (mLecture != null && (mLecture.getId().equals(lectureEvent.getLectureId()))) {
            if (mBaseFragmentViewGroup != null) {
                ImageView progressCompleted = (ImageView) mBaseFragmentViewGroup.findViewById(R.id.lectureProgressCircleCompleted);
                ImageView progressViewed = (ImageView) mBaseFragmentViewGroup.findViewById(R.id.lectureProgressCircleViewed);
                if ((progressCompleted.getVisibility() != View.VISIBLE) &&
                        (!StringUtils.isNotBlank(mLecture.safeGetProgressStatus()) || !mLecture.safeGetProgressStatus().equalsIgnoreCase("completed"))) {
                    progressCompleted.setVisibility(View.GONE);
                    progressViewed.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns early when the view is gone, since the load task can finish after the view has been
     * destroyed. The adapter, listeners and poll are set again on every call.
     */
    public final void render(Lecture lecture) {
        View view = getView();
        if (view == null) {
            return;
        }

        if (mLecture == null) {
            // Fires only on the first render of this fragment, because mLecture is assigned just
            // below.
            udemyApplication.sendToMixpanel("View lecture page", MixpanelHelper.getLectureParams(lecture));
        }

        mLecture = lecture;

        TextView lectureTitleView = (TextView) view.findViewById(R.id.lectureViewLectureTitleView);
        lectureTitleView.setSelected(true);
        lectureTitleView.setText(mLecture.getTitle());

        TextView lectureIndex = (TextView) view.findViewById(R.id.lectureViewLectureIndexView);
        lectureIndex.setText(mLecture.getLectureIndex().toString());

        ImageView progressCompleted = (ImageView) view.findViewById(R.id.lectureProgressCircleCompleted);
        // Both markers are hidden first, then at most one is shown; a blank status leaves both
        // hidden.
        progressCompleted.setVisibility(View.GONE);
        ImageView progressViewed = (ImageView) view.findViewById(R.id.lectureProgressCircleViewed);
        progressViewed.setVisibility(View.GONE);

        String status = mLecture.safeGetProgressStatus();
        if (StringUtils.isNotBlank(status)) {
            if (status.equalsIgnoreCase("completed")) {
                progressCompleted.setVisibility(View.VISIBLE);
            } else {
                progressViewed.setVisibility(View.VISIBLE);
            }
        }

        mLectureDescriptionPager.setAdapter(new LectureDescriptionAdapter(getChildFragmentManager(), view.getContext(), mLecture));
        // On ACTION_DOWN the pager asks its ancestors not to intercept the rest of the gesture, so
        // its swipes reach it. Returning false lets the pager handle the touch normally.
        mLectureDescriptionPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && v instanceof ViewGroup) {
                    ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        // The indicator is bound after the adapter is set, so it reads the pages from that
        // adapter.
        mTitleIndicator.setViewPager(mLectureDescriptionPager);

        mLectureTitleViewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap toggles the pager, passing the opposite of the current isPagerOpen state.
                animatePagerToDirection(!isPagerOpen);
            }
        });

        // Compares the oldest batched Y sample of each move event with the current Y. Example:
        // historical 300 and current 280 give diff 20, more than 12 pixels upward, so the pager
        // opens. Returning false leaves click handling intact.
        mLectureTitleViewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                switch (me.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (me.getHistorySize() > 0) {
                            float diff = me.getHistoricalY(0) - me.getY();
                            if (Math.abs(diff) > 12) {
                                // Moved upwards, open the description pager
                                if (diff > 0) {
                                    animatePagerToDirection(true);
                                    // Downwards, close the description pager
                                } else {
                                    animatePagerToDirection(false);
                                }
                            }
                        }
                }
                return false;
            }
        });

        // The first render starts polling after 3 seconds. Later renders drop any pending poll and
        // restart it after 30 seconds, so only one poll is ever queued.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(progressCheckRunnable, PROGRESS_INITIAL_CHECK_INTERVAL);
        } else {
            handler.removeCallbacks(progressCheckRunnable);
            handler.postDelayed(progressCheckRunnable, PROGRESS_CHECK_INTERVAL);
        }
    }

    /**
     * Derived classes override this to obtain the real content layout id
     */
    abstract int getContentLayoutId();

    /**
     * Changes the view's existing params in place and returns them, so the view must already have
     * layout params; subclasses may override this.
     */
    protected ViewGroup.LayoutParams getAssetContainerLayoutParams(View assetContainer) {
        ViewGroup.LayoutParams params = assetContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        return params;
    }

    /**
     * Portrait fills the parent with a 72dp bottom margin and landscape fills it with no margins;
     * the orientation comes from the saved preference, defaulting to portrait.
     */
    protected RelativeLayout.LayoutParams getAssetContainerLayoutLayoutParams(RelativeLayout assetContainer) {

        SharedPreferences pref = mContext.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        int uiOrientation = pref.getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) assetContainer.getLayoutParams();
        if (uiOrientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

            // Converts 72dp to pixels, e.g. 144 px at a display density of 2.0.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, mContext.getResources()
                    .getDisplayMetrics());
            layoutParams.setMargins(0, 0, 0, margin);
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        }
        return layoutParams;
    }

    /**
     * Adjusts the UI based on the type of orientation.
     */
    private void adjustForOrientation() {
        // The orientation comes from the saved preference rather than the device configuration,
        // and an unset value counts as portrait.
        SharedPreferences pref = mContext.getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        int uiOrientation = pref.getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT);
        // In landscape every other frame child is hidden, leaving only the asset area, status and
        // offline views; portrait makes them all visible again.
        int visibility = (uiOrientation == Configuration.ORIENTATION_LANDSCAPE) ? View.GONE : View.VISIBLE;
        int count = mBaseFragmentViewGroup.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = mBaseFragmentViewGroup.getChildAt(i);
            // Do not change visibility of the asset container, the assetStatus
            // element and the offline not supported view.
            if (v.getId() != R.id.lectureViewAssetContainerLayout && v.getId() != R.id.assetStatus
                    && v.getId() != R.id.lectureViewNotOfflineReady) {
                v.setVisibility(visibility);
            }
        }

        // Params are re-applied before orientationUpdated, so the subclass sees the final
        // container layout.
        mAssetViewGroup.setLayoutParams(getAssetContainerLayoutParams(mAssetViewGroup));
        mAssetViewGroupLayout.setLayoutParams(getAssetContainerLayoutLayoutParams(mAssetViewGroupLayout));
        orientationUpdated(uiOrientation);

        if (uiOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the asset container is no longer placed below the action bar background.
            ((RelativeLayout.LayoutParams) mAssetViewGroupLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            // The rule was changed on the existing params object, so a layout pass must be
            // requested for it to take effect.
            mAssetViewGroupLayout.requestLayout();

            // When the fragment view is clicked in landscape mode, show the
            // lecture title in the action bar for a while.
            mBaseFragmentViewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLandscapeLectureTitle();
                }
            });
            // Needs an attached activity that has an action bar; this branch keeps the action
            // bar's current visibility.
            getActivity().getActionBar().setDisplayShowTitleEnabled(true);
        }
        else {
            // Portrait removes the tap-to-show-title listener, places the asset area below the
            // action bar background again, and keeps the action bar shown without a title.
            mBaseFragmentViewGroup.setOnClickListener(null);
            ((RelativeLayout.LayoutParams) mAssetViewGroupLayout.getLayoutParams()).addRule(RelativeLayout.BELOW,
                    R.id.lectureViewActionBarBg);
            mAssetViewGroupLayout.requestLayout();
            getActivity().getActionBar().show();
            getActivity().getActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Queues a ProgressUpdatedJob through a SafeAsyncTask and ignores both result and failure.
     * mLecture is read when the task runs, not when this method is called.
     */
    protected void sendProgress(final int position, final int duration) {
        new SafeAsyncTask<Void>(this) {
            @Override
            protected Void onSafeRun() throws Throwable {
                jobExecuter.addJob(new ProgressUpdatedJob(mLecture, position, duration));
                return null;
            }

            @Override
            protected void onSafeResult(Void t) {
            }

            @Override
            protected void onSafeThrowable(Throwable t) {
            }
        }.execute();
    }

    /**
     * Checks if an offline view ready is supported for this lecture. Also determines if this video should be shown or
     * not.
     */
    public void checkForOfflineView() {
        // Does nothing until the lecture and both layouts exist. Cases: online shows the asset;
        // offline with a DOWNLOADED asset shows the asset; offline with any other download state
        // shows the offline view instead.
        if (mLecture != null && mOfflineViewLayout != null && mAssetViewGroupLayout != null) {
            // Upcoming content is left untouched
            if (mLecture.getAssetType().equalsIgnoreCase("Upcoming")) {
                return;
            }

            // Showing offline view only when no net connection is available and video has not been downloaded yet.
            if (!udemyApplication.haveNetworkConnection()
                    && !DownloadState.DOWNLOADED.equals(mLecture.getAsset().getDownloadState())) {
                // The asset area is set to GONE, so animatePagerToDirection may then read a
                // container height of 0.
                mOfflineViewLayout.setVisibility(View.VISIBLE);
                mAssetViewGroupLayout.setVisibility(View.GONE);
            }
            // Otherwise the asset is visible again.
            else {
                mOfflineViewLayout.setVisibility(View.GONE);
                mAssetViewGroupLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.veltaren.android.lecture.IAsset#isAssetPrepared()
     */
    public boolean isAssetPrepared() {
        return isAssetPrepared;
    }

    /* (non-Javadoc)
     * @see com.veltaren.android.lecture.IAsset#setAssetPrepared(boolean)
     */
    public void setAssetPrepared(boolean isAssetPrepared) {
        this.isAssetPrepared = isAssetPrepared;
    }

    /* (non-Javadoc)
     * @see com.veltaren.android.lecture.IAsset#isAssetPreparationStarted()
     */
    public boolean isAssetPreparationStarted() {
        return isAssetPreparationStarted;
    }

    /* (non-Javadoc)
     * @see com.veltaren.android.lecture.IAsset#setAssetPreparationStarted(boolean)
     */
    public void setAssetPreparationStarted(boolean isAssetPreparationStarted) {
        this.isAssetPreparationStarted = isAssetPreparationStarted;
    }

    /* (non-Javadoc)
     * @see com.veltaren.android.lecture.IAsset#isPrimaryLectureFragment()
     */
    public boolean isPrimaryLectureFragment() {
        return isPrimaryLectureFragment;
    }

    /* (non-Javadoc)
     * @see com.veltaren.android.lecture.IAsset#setPrimaryLectureFragment(boolean)
     */
    public void setPrimaryLectureFragment(boolean isPrimaryContentFragment) {
        // Turning the flag off only stores it. Turning it on with a ready view also hides the
        // action bar title and, in landscape, shows it again for 4 seconds.
        this.isPrimaryLectureFragment = isPrimaryContentFragment;
        if (isPrimaryContentFragment && mContext != null && mLectureActionBarBg != null) {
            getActivity().getActionBar().setDisplayShowTitleEnabled(false);
            SharedPreferences pref = mContext.getSharedPreferences("UserInfo",
                    Context.MODE_PRIVATE);
            int uiOrientation = pref.getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation",
                    Configuration.ORIENTATION_PORTRAIT);
            if (uiOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Show the lecture title for 4 seconds in landscape.
                showLandscapeLectureTitle(4000);
            }
        }
    }

    /**
     * Does nothing while an animation is running, or when asked for the state the pager already
     * has. The target height is the asset container's current height, read once before the
     * animator starts.
     */
    protected void animatePagerToDirection(boolean open) {
        if (!isAnimationLocked) {
            final int finalHeight = mAssetViewGroupLayout.getHeight();

            // Closing animates from the full height down to 0 and shrinks the pager first.
            // Example: height 600 sets the pager to each value from 600 down, then the 0 frame
            // forces the pager to 0, sets the indicator height to 0 and releases the lock.
            if (!open && isPagerOpen) {
                ValueAnimator va = ValueAnimator.ofInt(finalHeight, 0);
                va.setDuration(ANIMATION_DURATION);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();

                        if (value > 0) {
                            value += TITLE_INDICATOR_HEIGHT;
                            mLectureDescriptionPager.getLayoutParams().height = value;
                            mLectureDescriptionPager.requestLayout();
                        } else {
                            // The pager has to shrink first before the tabs can shrink.
                            if (mLectureDescriptionPager.getLayoutParams().height != 0) {
                                mLectureDescriptionPager.getLayoutParams().height = 0;
                                mLectureDescriptionPager.requestLayout();
                            }

                            mTitleIndicator.getLayoutParams().height = value;
                            mTitleIndicator.requestLayout();
                        }

                        if (value == 0) {
                            isAnimationLocked = false;
                        }
                    }
                });
                // The lock is set before start because ACTION_MOVE fires many times during one
                // drag, and it would otherwise restart the animation.
                isAnimationLocked = true;
                va.start();
                isPagerOpen = false;
                mCollapseImageView.setVisibility(View.GONE);
                mExpandImageView.setVisibility(View.VISIBLE);
            } else if (open && !isPagerOpen) {
                // Opening animates from 0 up to the full height. The first positive frame
                // collapses the indicator to 0 and later frames grow the pager, and the lock is
                // released when the value equals finalHeight. With a height of 0, every frame is
                // 0, so the lock is released at once.
                ValueAnimator va = ValueAnimator.ofInt(0, finalHeight);
                va.setDuration(ANIMATION_DURATION);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();

                        if (value > 0) {
                            value += TITLE_INDICATOR_HEIGHT;

                            if (mTitleIndicator.getLayoutParams().height != 0) {
                                mTitleIndicator.getLayoutParams().height = 0;
                                mTitleIndicator.requestLayout();
                            }

                            mLectureDescriptionPager.getLayoutParams().height = value;
                            mLectureDescriptionPager.requestLayout();
                        } else {
                            mTitleIndicator.getLayoutParams().height = value;
                            mTitleIndicator.requestLayout();
                        }

                        if (value == finalHeight) {
                            isAnimationLocked = false;
                        }
                    }
                });
                isAnimationLocked = true;
                va.start();
                isPagerOpen = true;
                mExpandImageView.setVisibility(View.GONE);
                mCollapseImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the landscape lecture title in the action bar for 2 seconds.
     */
    public void showLandscapeLectureTitle() {
        showLandscapeLectureTitle(2000);
    }

    /**
     * Shows the action bar and its title at once, then passes a runnable and duration to
     * ThreadHelper. That runnable hides them again only if this fragment is still primary and
     * visible and the device configuration, not the saved preference, is landscape.
     */
    public void showLandscapeLectureTitle(long duration) {
        getActivity().getActionBar().setDisplayShowTitleEnabled(true);
        getActivity().getActionBar().show();

        ThreadHelper.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isPrimaryLectureFragment && isVisible()) {
                    int orientation = getActivity().getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        getActivity().getActionBar().hide();
                        getActivity().getActionBar().setDisplayShowTitleEnabled(false);
                    }
                }
            }

        }, duration);

    }

    /**
     * Defaults to false; subclasses may override it.
     */
    protected boolean containsPDF() {
        return false;
    }

    /**
     * Returns text only in landscape once a lecture is loaded: two spaces, the index, two spaces,
     * the title. Example: index 7 and title "Loops" give "  7  Loops"; otherwise it returns an
     * empty string.
     */
    protected String getActionBarTitle() {
        if (mLecture != null && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "  " + mLecture.getLectureIndex().toString() + "  " + mLecture.getTitle();
        }
        return "";
    }

    public SharedPreferences getUserSharedPreferences() {
        // Needs mContext, which is set in onCreateView, and reads the same "UserInfo" file as the
        // orientation code.
        if (userSharedPreferences == null) {
            userSharedPreferences = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        }
        return userSharedPreferences;
    }


    /**
     * Invoked when the asset view is created
     */
    abstract void onAssetViewCreated(View view, Bundle savedInstanceState);

    // Updates the UI depending on the type of orientation.
    abstract void orientationUpdated(int orientation);

    /**
     * Returning null means nothing to report and keeps polling; a non-null result is sent and
     * decides through repeat whether polling continues.
     */
    abstract ProgressResponse getCurrentProgress();

    /**
     * Immutable snapshot from getCurrentProgress: the playback position, the duration, and whether
     * to keep polling.
     */
    protected static class ProgressResponse {
        private final boolean repeat;
        private final int position;
        private final int duration;

        public ProgressResponse(boolean repeat, int position, int duration) {
            this.repeat = repeat;
            this.position = position;
            this.duration = duration;
        }
    }

    /**
     * Loads the lecture in onSafeRun and hands it to onSafeResult, which renders it. The fragment
     * is passed to the SafeAsyncTask constructor.
     */
    private class LoadLectureTask extends SafeAsyncTask<Lecture> {
        public LoadLectureTask() {
            super(BaseLectureFragment.this);
        }

        @Override
        protected Lecture onSafeRun() throws Throwable {
            Lecture lecture = lectureModel.getLecture(mLectureId);
            // If getLecture returns null, this call throws, and the Throwable is ignored in
            // onSafeThrowable, so the page is never rendered.
            lecture.cacheViewData();
            return lecture;
        }

        @Override
        protected void onSafeResult(Lecture lecture) {
            // A null result skips rendering and leaves mLecture unset.
            if (lecture != null) {
                render(lecture);
            }
        }

        @Override
        protected void onSafeThrowable(Throwable t) {
        }
    }

}
