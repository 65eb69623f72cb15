/*
 * Plays a lecture video next to a slide image and switches the slide to follow playback time.
 * initializeAsset finds the views, sets up the surface and creates the timer. startAsset and
 * onSeekComplete call setPicture, which finds the current slide from the mashup cue data, starts
 * UpdateMashupImage when the slide changes and re-checks every second on mPresentationTimer.
 * UpdateMashupImage loads the slide through Picasso, from the offline file when the asset is
 * downloaded and from its URL otherwise. adjustVideoSurfaceSize lays out video and image for the
 * chosen orientation, and destroyAsset stops the timer and any pending image load.
 */
package com.veltaren.android.lecture;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.veltaren.android.R;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.helper.L;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class VideoMashupLectureFragment extends VideoLectureFragment {

    static {
        // Runs once when the class is loaded and registers this class with LectureFragmentFactory
        // under the "VideoMashup" key.
        LectureFragmentFactory.registerAssetView("VideoMashup", VideoMashupLectureFragment.class);
    }

    protected RelativeLayout mashupAssetContainer;
    protected ImageView mPresentationImageView;
    /**
     * Drives the once-per-second slide check; setPicture replaces it on a refresh because a
     * cancelled Timer cannot schedule again.
     */
    protected Timer mPresentationTimer;
    /**
     * Index of the slide on screen; initializeAsset sets it to -1, so the first setPicture always
     * sees a change and loads an image.
     */
    protected int mCurrentSlidePosition;
    @Inject
    Picasso picasso;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_mashup_view;
    }

    @Override
    public boolean isAssetPlaying() {
        // Reports false while no player exists.
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public int getAssetPosition() {
        // -1 stands for "no position" until the player has been prepared.
        return isAssetPrepared ? player.getCurrentPosition() : -1;
    }

    @Override
    public void initializeAsset() {
        mashupAssetContainer = (RelativeLayout) mAssetViewGroup.findViewById(R.id.assetMashupContainer);
        assetLoadingProgress = (ProgressBar) mAssetViewGroup.findViewById(R.id.assetStatus);

        mashupAssetContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout follows the orientation stored in the user preferences. In landscape
                // with the title bar hidden, a tap brings the title back, and any tap shows the
                // playback controller when one exists.
                if (getUserSharedPreferences().getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT)
                        == Configuration.ORIENTATION_LANDSCAPE && mLectureActionBarBg.getVisibility() == View.GONE)
                    showLandscapeLectureTitle();

                if (controller != null)
                    controller.show();
            }
        });

        videoSurface = (SurfaceView) mAssetViewGroup.findViewById(R.id.assetMashupVideoSurface);
        videoSurface.setBackgroundColor(Color.TRANSPARENT);

        videoHolder = videoSurface.getHolder();
        // Registers this fragment for the surface's lifecycle callbacks.
        videoHolder.addCallback(this);

        assetLoadingProgress.setVisibility(View.VISIBLE);

        mPresentationImageView = (ImageView) mAssetViewGroup.findViewById(R.id.assetMashupImageView);
        mCurrentSlidePosition = -1;
        mPresentationTimer = new Timer();

        // Sizing calls setScaleType on mPresentationImageView, so it has to run after that view
        // has been found.
        adjustVideoSurfaceSize();
    }

    /**
     * Called from start and seek on one side and from the timer thread on the other, so it is
     * synchronized. A true isTimerRefresh drops pending ticks by cancelling and replacing the
     * timer, which leaves only one chain of one-second checks running.
     */
    public synchronized void setPicture(boolean isTimerRefresh) {
        int position = 0;

        if (isTimerRefresh && mPresentationTimer != null) {
            mPresentationTimer.cancel();
            mPresentationTimer = new Timer();
        }

        try {
            int i = 0;
            // The loop bound is the size of the presentation list. Cue times are in seconds and
            // are scaled by 1000 to compare with the player position in ms. The first cue later
            // than the position ends the current slide, whose number is taken from entry i-1.
            // Example: cues at 0s (slide 0), 10s (slide 1) and 20s (slide 2), position 15000 ms:
            // i=2 is the first with 15000 < 20000, so slide 1 is shown.
            for (; i < mLecture.getAsset().getDownloadUrl().getPresentation().size(); ++i) {
                if (player.getCurrentPosition() < mLecture.getAsset().getVideoMashupData().get(i).getTime() * 1000) {

                    // Before the first cue, position keeps its default slide 0.
                    if (i != 0) {
                        position = mLecture.getAsset().getVideoMashupData().get(i - 1).getSlide();
                    }

                    // A load is posted only when the slide changes, so the one-second ticks don't
                    // reload the same picture.
                    if (mCurrentSlidePosition != position) {
                        mCurrentSlidePosition = position;
                        new UpdateMashupImage().execute();
                    }

                    // Checks again one second later on the same timer, with isTimerRefresh false
                    // so the timer is kept.
                    mPresentationTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            setPicture(false);
                        }
                    }, 1000);

                    return;//correct slide has been found

                }
            }
            // Reached when playback is past every cue checked: the last checked entry's slide is
            // shown and no further tick is scheduled. If the loop ran zero times, get(-1) throws
            // and the catch logs it.
            position = mLecture.getAsset().getVideoMashupData().get(i - 1).getSlide();
            mCurrentSlidePosition = position;
            new UpdateMashupImage().execute();
        } catch (Throwable ex) {
            // Any failure, such as a null player or missing mashup data, is only logged.
            L.e(ex);
        }


    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        super.onSeekComplete(mp);
        // A seek moves playback time, so the slide is worked out again and the timer chain is
        // restarted.
        setPicture(true);
    }

    @Override
    public void startAsset() {
        super.startAsset();
        // Slides are synced only once the video surface exists.
        if (isSurfaceCreated) {
            setPicture(true);
        }
    }

    @Override
    public void destroyAsset() {
        super.destroyAsset();

        if (mPresentationTimer != null) {
            // After cancel the timer runs no more ticks, so the setPicture chain stops.
            mPresentationTimer.cancel();
        }

        // These null checks cover a destroy that runs before injection or before initializeAsset.
        if (picasso != null && mPresentationImageView != null) {
            picasso.cancelRequest(mPresentationImageView);
        }
    }

    /**
     * onSafeRun does no work and returns null, so all the work is in onSafeResult. That method
     * reads mCurrentSlidePosition when it runs, not when the task was created.
     */
    public class UpdateMashupImage extends SafeAsyncTask<String> {
        public UpdateMashupImage() {
            super(VideoMashupLectureFragment.this);
        }

        @Override
        protected String onSafeRun() throws Throwable {
            return null;
        }

        @Override
        protected void onSafeResult(String result) {
            // The local file is used only when the asset is DOWNLOADED and its offline paths have
            // a "presentation" entry; in every other case the slide's URL is loaded. Cancelling
            // first drops an earlier load still aimed at the same view, so a stale slide cannot
            // land after a newer one.
            if (DownloadState.DOWNLOADED.equals(mLecture.getAsset().getDownloadState())
                    && mLecture.getAsset().getOfflinePath() != null
                    && mLecture.getAsset().getOfflinePath().containsKey("presentation")) {
                picasso.cancelRequest(mPresentationImageView);
                picasso.load(new File(mLecture.getAsset().getOfflinePath().get("presentation").get(mCurrentSlidePosition)))
                        .into(mPresentationImageView);
            } else {
                picasso.cancelRequest(mPresentationImageView);
                picasso.load(mLecture.getAsset().getDownloadUrl().getPresentation().get(mCurrentSlidePosition))
                        .into(mPresentationImageView);
            }
        }

        @Override
        protected void onSafeThrowable(Throwable throwable) {
        }

    }

    /**
     * Adjust size of the surface so as to reserve space in the portrait layout for the image view
     */
    @Override
    protected void adjustVideoSurfaceSize() {
        // The user's chosen lecture orientation drives the layout, not the device configuration.
        final int lectureOrientation = getUserSharedPreferences().getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);

        final RelativeLayout.LayoutParams videoRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final RelativeLayout.LayoutParams imageViewRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // In portrait, a rule value of 0 clears the landscape anchors. The video then sits above
        // the align view, and the image fills the space below it, stretched with FIT_XY.
        if (lectureOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //align bottom of video on the align view line
            videoRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            videoRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            videoRelativeLayoutParams.addRule(RelativeLayout.ABOVE, R.id.assetMashupPortraitAlignView);

            imageViewRelativeLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewRelativeLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            imageViewRelativeLayoutParams.addRule(RelativeLayout.BELOW, R.id.assetMashupPortraitAlignView);

            mPresentationImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            final Display display = getActivity().getWindowManager().getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);

            final int screenWidth = size.x;
            // The video gets two fifths of the screen height.
            final int screenHeight = 2 * size.y / 5;

            int videoWidth = 0;
            int videoHeight = 0;

            if (player != null) {
                videoWidth = player.getVideoWidth();
                videoHeight = player.getVideoHeight();
            }

            // When the video size is unknown (no player yet, or a width of 0 reported), a 4:3
            // frame as wide as the screen is assumed.
            if (videoWidth == 0) {
                videoWidth = screenWidth;
                videoHeight = (int) (0.75 * videoWidth);
            }

            final float videoAspectRatio = (float) videoWidth / (float) videoHeight;
            // The width follows the video's aspect ratio at the fixed height. Example: 1280x720
            // display and 1280x720 video give screenHeight = 2*720/5 = 288, a ratio of about
            // 1.778, and newWidth = 512.
            final int newWidth = (int) (videoAspectRatio * screenHeight);

            //Align video to the bottom right corner of its parent
            videoRelativeLayoutParams.width = newWidth;
            videoRelativeLayoutParams.height = screenHeight;
            videoRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            videoRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            videoRelativeLayoutParams.addRule(RelativeLayout.ABOVE, 0);

            //Align image view to the top left corner of its parent and make it fill the complete
            // spaces between parent top and videoSurface top
            imageViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            // Clearing BELOW frees the image from the align view; FIT_START keeps the slide at the
            // top left, away from the video in the bottom-right corner.
            imageViewRelativeLayoutParams.addRule(RelativeLayout.BELOW, 0);

            mPresentationImageView.setScaleType(ImageView.ScaleType.FIT_START);
        }

        // Fresh params replace the old ones outright, so rules from the previous orientation don't
        // carry over.
        videoSurface.setLayoutParams(videoRelativeLayoutParams);
        mPresentationImageView.setLayoutParams(imageViewRelativeLayoutParams);
    }

}
