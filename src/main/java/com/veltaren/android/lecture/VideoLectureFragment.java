/*
 * Plays a lecture's video in a fragment from one of three sources: a downloaded file, a streamed
 * URL that can fall back to a 480p URL, or a media URL looked up from a YouTube feed. Loading
 * waits on the video surface: addAsset and startAsset only act once surfaceCreated has run, and
 * otherwise set flags that surfaceCreated replays. Preparation is asynchronous, and onPrepared
 * sizes the surface, anchors the controller, starts playback or shows controls, and seeks back to
 * the saved position. The isAssetPreparationStarted and isAssetPrepared flags are shared by all
 * these paths and are cleared by releaseAsset. Progress is reported on each completed seek, on
 * release and on completion.
 */
package com.veltaren.android.lecture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.veltaren.android.LectureActivity;
import com.veltaren.android.R;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.dao.model.DownloadState;
import com.veltaren.android.event.LectureCompletedEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.player.VideoControllerView;
import com.veltaren.android.service.DownloadManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A fragment showing a video asset
 */
public class VideoLectureFragment extends BaseLectureFragment implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener {
    static {
        // This runs when the class is initialised, not when a fragment is created, so the "Video"
        // mapping exists only after this class has been loaded.
        LectureFragmentFactory.registerAssetView("Video", VideoLectureFragment.class);
    }

    //major components
    protected RelativeLayout assetContainer;
    /**
     * A new controller is built for each preparation in addAsset and is anchored to the view only
     * in onPrepared.
     */
    protected VideoControllerView controller;
    /**
     * A new player is created on each addAsset call that passes its guard. releaseAsset resets it,
     * and stopAsset and destroyAsset release it.
     */
    protected MediaPlayer player;

    //video surface components
    protected SurfaceView videoSurface;
    /**
     * The player draws onto this holder through setDisplay. The callbacks registered on it drive
     * deferred loading.
     */
    protected SurfaceHolder videoHolder;

    //processing parameters
    protected boolean addAssetOnStartup; //when addAsset is called before the view gets initialised
    /**
     * startAsset sets this when it is called before the surface exists. surfaceCreated acts on it
     * only after addAsset has run and only if the asset is already prepared.
     */
    protected boolean startAssetOnStartup;
    protected boolean isSurfaceCreated; //set while the video surface exists

    /**
     * Shown while loading and hidden in onPrepared or when the YouTube lookup ends in the error
     * dialog. releaseAsset shows it again.
     */
    protected ProgressBar assetLoadingProgress;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_video_view;
    }

    @Override
    void onAssetViewCreated(View assetView, Bundle savedInstanceState) {
      // Views are looked up only after the content layout is inflated, because initializeAsset
      // reads them from mAssetViewGroup.
      initializeAsset();
    }

    //region Lecture Activity responsibilities



    @Override
    public boolean isAssetPlaying() {
        // Returns false before any player has been created.
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public int getAssetPosition() {
        // Returns -1 when not prepared, unlike the controller-facing getCurrentPosition, which
        // returns 0.
        return isAssetPrepared ? player.getCurrentPosition() : -1;
    }

    @Override
    public void initializeAsset() {
        assetContainer = (RelativeLayout) mAssetViewGroup.findViewById(R.id.assetVideoSurfaceContainer);
        assetLoadingProgress = (ProgressBar) mAssetViewGroup.findViewById(R.id.assetStatus);
        videoSurface = (SurfaceView) mAssetViewGroup.findViewById(R.id.assetVideoSurface);
        videoHolder = videoSurface.getHolder();
        // Registering here is what later triggers surfaceCreated, which replays any addAsset call
        // made too early.
        videoHolder.addCallback(this);
        // The spinner stays visible until onPrepared or an error dialog hides it.
        assetLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void addAsset() {
        // A fragment that is not primary returns without setting addAssetOnStartup, so its
        // surfaceCreated will not load anything either.
        if (!isPrimaryLectureFragment) {
           return;
        }
        // When the lecture is null, the surface is missing, or preparation has started or
        // finished, the else branch only records the request in addAssetOnStartup.
        if (mLecture != null && isSurfaceCreated && !isAssetPrepared && !isAssetPreparationStarted) {
            //tell the user that there was an error
            if (mLecture.getAsset() == null) {
                // With no asset, a warning dialog appears, and its OK button moves to the next
                // lecture when the host is a LectureActivity.
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.error_in_loading_video))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentActivity activity = getActivity();
                                if (activity instanceof LectureActivity) {
                                    ((LectureActivity) activity).goNextLecture();
                                }
                            }
                        }).show();
                return;
            }

            //prep the player
            isAssetPreparationStarted = true;
            player = new MediaPlayer();
            // The previous controller is detached and destroyed, so only one controller is ever
            // anchored.
            if (controller != null) {
                controller.setAnchorView(null);
                controller.destroy();
                controller = null;
            }
            controller = new VideoControllerView(mContext);

            try {
                player.setOnSeekCompleteListener(this);
                player.setOnCompletionListener(this);
                // The holder is usable here because the guard required isSurfaceCreated.
                player.setDisplay(videoHolder);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setScreenOnWhilePlaying(true);


                // The offline branch is taken only when the state is DOWNLOADED and the offline
                // path map has a "video" key. The first entry of that list is played.
                if (mLecture.getAsset().getDownloadState() != null && DownloadState.DOWNLOADED.equals(mLecture.getAsset().getDownloadState()) && mLecture.getAsset().getOfflinePath() != null && mLecture.getAsset().getOfflinePath().containsKey("video")) {
                    // The data source is set on a background thread. prepareAsync then delivers
                    // onPrepared through the listener set just before it.
                    ThreadHelper.executeOnBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // These are checked again because the runnable runs later than
                                // addAsset.
                                if (player != null && mContext != null && mLecture != null) {
                                    // For internal storage the file is opened and its descriptor
                                    // is handed over, and try-with-resources closes the stream
                                    // after setDataSource. Otherwise the stored path is parsed as
                                    // a Uri.
                                    if (DownloadManager.isUsingInternalStorage()) {
                                        try (FileInputStream stream = new FileInputStream(mLecture.getAsset().getOfflinePath().get("video").get(0))) {
                                            player.setDataSource(stream.getFD());
                                        }
                                    } else {
                                        player.setDataSource(mContext, Uri.parse(mLecture.getAsset().getOfflinePath().get("video").get(0)));
                                    }
                                    player.setOnPreparedListener(VideoLectureFragment.this);
                                    player.prepareAsync();
                                }
                            } catch (IllegalArgumentException e) {
                                // Failures here are only logged. The spinner stays visible and
                                // onPrepared is never called.
                                L.e(e);
                            } catch (SecurityException e) {
                                L.e(e);
                            } catch (IllegalStateException e) {
                                L.e(e);
                            } catch (IOException e) {
                                L.e(e);
                            }
                        }


                    });
                } else {
                    // The streaming branch plays the first URL of the getVideo list.
                    if (mLecture.getAsset().getDownloadUrl() != null && mLecture.getAsset().getDownloadUrl().getVideo() != null) {
                        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Only the MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_SYSTEM pair
                                // switches to the first 480p URL, and only when one exists. Any
                                // other error gets no handling here.
                                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
                                    if (mLecture.getAsset().getDownloadUrl() != null && mLecture.getAsset().getDownloadUrl().getVideo480p() != null) {
                                        try {
                                            // the player is in the error state and must be reset before a new source is set
                                            player.reset();
                                            player.setDataSource(mContext, Uri.parse(mLecture.getAsset().getDownloadUrl().getVideo480p().get(0)));
                                        } catch (IOException e) {
                                            L.e(e);
                                        }
                                        // The same prepared listener is used, so a successful
                                        // fallback goes through onPrepared like the first source.
                                        player.setOnPreparedListener(VideoLectureFragment.this);
                                        player.prepareAsync();
                                    }
                                }
                                // Returning false means the player also calls its
                                // OnCompletionListener after the error. onCompletion screens such
                                // calls with its own checks.
                                return false;
                            }
                        });
                        player.setDataSource(mContext, Uri.parse(mLecture.getAsset().getDownloadUrl().getVideo().get(0)));
                        player.setOnPreparedListener(this);
                        player.prepareAsync();
                    } else if (mLecture.getAsset().getYouTubeVideoUrl() != null) {
                        // The YouTube lookup runs in a task. If none of the three sources exists,
                        // nothing is loaded and the spinner keeps spinning.
                        new RunYoutubeVideoTask().execute();
                    }
                }
            } catch (IllegalArgumentException e) {
                L.e(e);
            } catch (SecurityException e) {
                L.e(e);
            } catch (IllegalStateException e) {
                L.e(e);
            } catch (IOException e) {
                L.e(e);
            }
        } else {
            // surfaceCreated checks this flag and calls addAsset again.
            addAssetOnStartup = true;
        }
    }

    @Override
    public void startAsset() {
        if (isSurfaceCreated) {
            // The preference defaults to true. When it is off, the controller stays on screen
            // because Integer.MAX_VALUE is passed as its timeout.
            if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("lecture_playback_auto_start", true)) {
                player.start();
            } else {
                controller.show(Integer.MAX_VALUE);
            }
        } else {
            // This flag is replayed by surfaceCreated, and only when the asset is prepared by
            // then.
            startAssetOnStartup = true;
        }
    }

    @Override
    public void stopAsset() {
        try {
            // releaseAsset reports progress, resets the player and clears both flags, and then
            // release frees the player. The object is only replaced by the next addAsset.
            if (isAssetPrepared || isAssetPreparationStarted) {
                releaseAsset();
                player.release();
            }
            // Cleared even when nothing was loading, so a later addAsset can pass its guard.
            isAssetPreparationStarted = false;
        } catch (Throwable ex) {
            L.e(ex);
        }
    }

    @Override
    public void releaseAsset() {
        if (isAssetPrepared || isAssetPreparationStarted) {

            // Shows the spinner again, so the view looks like it is loading until the next
            // onPrepared.
            assetLoadingProgress.setVisibility(View.VISIBLE);
            // Removes the 480p fallback handler before the reset.
            player.setOnErrorListener(null);
            // Progress is sent before reset, while the position is still readable. sendProgress
            // reports only when isAssetPrepared() holds.
            sendProgress(player);
            player.reset();
            isAssetPreparationStarted = false;
            isAssetPrepared = false;
        }
    }

    @Override
    public void destroyAsset() {
        // Releases the asset first, so progress is reported before the player is released.
        releaseAsset();
        try {
            videoHolder.removeCallback(this);
        } catch (Throwable t) {
            L.e(t);
        }
        if (controller != null) {
            controller.destroy();
        }
        if (player != null) {
            try {
                player.release();
            } catch (Throwable t) {
                L.e(t);
            }
        }
    }


//endregion


    @Override
    void orientationUpdated(int orientation) {
        // The surface can only be resized once the video dimensions are known, which is after
        // preparation.
        if (isAssetPrepared) {
            adjustVideoSurfaceSize();
        }
    }

    @Override
    ProgressResponse getCurrentProgress() {
        // The division is integer division, so Math.floor gets a value that is already truncated:
        // 125400 ms becomes 125 s.
        return player != null && isAssetPrepared()
                ? new ProgressResponse(true, (int) Math.floor(player.getCurrentPosition() / 1000), (int) Math.floor(player.getDuration() / 1000))
                : null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set before addAsset, because its guard requires a created surface.
        isSurfaceCreated = true;
        if (addAssetOnStartup) {
            addAsset();
            // If addAsset has just started an asynchronous preparation, isAssetPrepared is still
            // false here, and onPrepared calls startAsset itself.
            if (startAssetOnStartup && isAssetPrepared) {
                startAsset();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isSurfaceCreated = false;
        // The surface is gone, so the player is reset and released. Loading only resumes through a
        // later addAsset.
        stopAsset();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A callback that arrives after releaseAsset has cleared the flag does nothing here except
        // install the click listener below.
        if (isAssetPreparationStarted) {
            adjustVideoSurfaceSize();

            controller.setMediaPlayer(this);
            controller.setAnchorView(mAssetViewGroup);
            assetLoadingProgress.setVisibility(View.GONE);
            // startAsset runs before isAssetPrepared is set to true.
            startAsset();

            isAssetPrepared = true;
            L.d("start pos:%d of %d (ui)", mLecture.safeGetStartPosition(), mLecture.getLectureIndex());

            if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("lecture_playback_continue_from", true)) {
                if (mLecture.safeGetStartPosition() > 0) {
                    // The saved position is in seconds and is played 3 s earlier when possible. A
                    // start of 90 gives target 90000 and a seek to 87000. A start of 2 gives 2000,
                    // which is not over 3000, so the seek goes to 2000.
                    int target = mLecture.safeGetStartPosition() * 1000;
                    //do 3 seconds earlier
                    if (target > 3 * 1000) {
                        player.seekTo(target - 3 * 1000);
                    } else {
                        player.seekTo(target);
                    }
                    // If less than 5 s remain after the target, start followed by pause leaves the
                    // player paused, even if startAsset has just started it. For example, with
                    // duration 600000 and target 597000 the remainder is 3000.
                    if (player.getDuration() - target < 5000) {
                        player.start();
                        player.pause();
                    }
                }
            } else {
                // When playback does not continue from the saved position, the controls are shown
                // with their default timeout.
                controller.show();
            }
        }
        // The listener is installed on every onPrepared call, including ones that skipped the
        // block above.
        if (assetContainer != null) {
            assetContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In landscape with the title bar hidden, a tap restores the title. Every tap
                    // also shows the controller if one exists.
                    if (getUserSharedPreferences().getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE && mLectureActionBarBg.getVisibility() == View.GONE) {
                        showLandscapeLectureTitle();
                    }
                    if (controller != null) {
                        controller.show();
                    }
                }
            });
        }
    }

    //this method scales the video surface properly according to the current orientation of the device and aspect of the video
    protected void adjustVideoSurfaceSize() {

        // Uses the display size in pixels as the space to fill.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int screenHeight = size.y;
        int screenWidth = size.x;

        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        // A width of 0 means the video size is unknown, so a 4:3 frame at screen width is assumed:
        // a 1080-wide screen gives 1080 by 810.
        if (videoWidth == 0) {
            videoWidth = screenWidth;
            videoHeight = (int) (videoWidth * .75);
        }
        // The orientation comes from the user's saved preference, not from the device
        // configuration.
        int orientation = getUserSharedPreferences().getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoSurface.getLayoutParams().width = screenWidth;
            // Portrait fills the width and keeps the aspect ratio: a 1920x1080 video on a
            // 1080-wide screen gets height (1080/1920)*1080 = 607.5, which truncates to 607.
            videoSurface.getLayoutParams().height = (int) (((float) videoHeight / (float) videoWidth) * (float) screenWidth);

        } else {
            // Landscape fills the height: the same video on a screen 1080 tall gets width
            // (1920/1080)*1080 = 1920.
            videoSurface.getLayoutParams().width = (int) (((float) videoWidth / (float) videoHeight) * (float) screenHeight);
            videoSurface.getLayoutParams().height = screenHeight;
        }
        // The layout params were changed in place, so a new layout pass must be requested for the
        // change to show.
        videoSurface.requestLayout();
    }

    //region MediaPlayerControl
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        // No buffering information is reported, so the controller always sees 0.
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        try {
            // Reports 0 until prepared. Exceptions are printed and also give 0, so the controller
            // never gets an exception from here.
            return isAssetPrepared ? player.getCurrentPosition() : 0;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getDuration() {
        try {
            return isAssetPrepared ? player.getDuration() : 0;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return isAssetPrepared ? player.isPlaying() : false;
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(int pos) {
        player.seekTo(pos);
    }

    @Override
    public void start() {
        try {
            // Errors from start are logged rather than passed on to the controller.
            player.start();
        } catch (Throwable t) {
            L.e(t);
        }
    }

    @Override
    public boolean isFullScreen() {
        // There is no full screen mode, and toggleFullScreen does nothing.
        return false;
    }

    @Override
    public void toggleFullScreen() {

    }
    //endregion

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Each completed seek reports the new position, including the resume seek made in
        // onPrepared.
        sendProgress(mp);
    }

    /**
     * Converts milliseconds to whole seconds and skips reporting while the asset is not prepared.
     */
    private void sendProgress(MediaPlayer mp) {
        if (mp != null && isAssetPrepared()) {
            int position = mp.getCurrentPosition();
            int duration = mp.getDuration();
            sendProgress((int) Math.floor(position / 1000), (int) Math.floor(duration / 1000));
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completions where the duration or position reads 0 are ignored, as is any completion
        // before preparation.
        if (mp != null && isAssetPrepared() && mp.getDuration() != 0 && mp.getCurrentPosition() != 0) {
            sendProgress(mp);
            if (mLecture != null) {
                // The auto-next preference defaults to true and only controls the event. The job
                // that marks the lecture complete is queued whenever the lecture is not null.
                if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("lecture_playback_auto_next_lecture", true)) {
                    eventBus.post(new LectureCompletedEvent(true, mLecture));
                }
                jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));
            }
        }
    }

    /**
     * Resolves the lecture's YouTube address to a media URL from a feed off the UI thread, then
     * hands the result to the player or to the error dialog.
     */
    private class RunYoutubeVideoTask extends SafeAsyncTask<String> {

        public RunYoutubeVideoTask() {
            super(VideoLectureFragment.this);
        }

        @Override
        protected String onSafeRun() throws Throwable {
            //original youtube url
            String youtubeUrl = mLecture.getAsset().getYouTubeVideoUrl();
            //media url
            String mediaUrl = youtubeUrl;
            Uri youtubeUri = Uri.parse(youtubeUrl);
            // The ID is the "v" query parameter. If it is missing, null is concatenated and the
            // request path ends in "null".
            String youtubeId = youtubeUri.getQueryParameter("v");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Entity references in the feed are not expanded.
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // The feed base address can be overridden with the "youtube.feed.url" system property.
            Document doc = db.parse(new URL(System.getProperty("youtube.feed.url", "http://gdata.youtube.com/feeds/mobile/videos/") + youtubeId).openConnection().getInputStream());
            Element el = doc.getDocumentElement();
            // Each media:content element has its attributes copied into a map by name.
            NodeList n = el.getElementsByTagName("media:content");
            for (int i = 0; i < n.getLength(); i++) {
                Node node = n.item(i);
                if (node != null) {
                    // now we have the content, extract all the video attributes
                    NamedNodeMap attributes = node.getAttributes();
                    HashMap<String, String> attributeMap = new HashMap<String, String>();
                    for (int j = 0; j < attributes.getLength(); j++) {
                        Attr att = (Attr) attributes.item(j);
                        attributeMap.put(att.getName(), att.getValue());
                    }
                    // Every element that has yt:format and url overwrites mediaUrl. The loop stops
                    // at the first element whose format is "1", so that element's url wins if it
                    // has one. With no such element, the last match wins. With no match at all,
                    // the original address is returned.
                    if (attributeMap.containsKey("yt:format")) {
                        String f = attributeMap.get("yt:format");
                        if (attributeMap.containsKey("url")) {
                            mediaUrl = attributeMap.get("url");
                        }

                        if (f.equals("1")) {
                            break;
                        }

                    }
                }
            }


            return mediaUrl;
        }

        @Override
        protected void onSafeResult(String result) {
            if (result != null) {
                try {
                    // Any result that begins with "http" counts as unplayable, whether it is the
                    // original address or a URL from the feed. Only results with another scheme
                    // reach the player.
                    if (result.startsWith("http")) {
                        assetLoadingProgress.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.warning))
                                .setMessage(getString(R.string.error_in_loading_video))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentActivity activity = getActivity();
                                        if (activity instanceof LectureActivity) {
                                            ((LectureActivity) activity).goNextLecture();
                                        }
                                    }
                                }).show();
                    } else {
                        // This is the player created in addAsset, and preparation ends in
                        // onPrepared as on the other paths.
                        player.setDataSource(mContext, Uri.parse(result));

                        player.setOnPreparedListener(VideoLectureFragment.this);
                        player.prepareAsync();
                    }
                } catch (IOException ex) {
                    // Failures here are only logged, and the spinner stays visible.
                    L.e(ex);
                } catch (IllegalArgumentException ex) {
                    L.e(ex);
                } catch (SecurityException ex) {
                    L.e(ex);
                } catch (IllegalStateException ex) {
                    L.e(ex);
                }
            }
        }

        /**
         * The original address starts with "http", so this call always takes the dialog branch of
         * onSafeResult.
         */
        @Override
        protected void onSafeThrowable(Throwable throwable) {
            // the feed could not be read: the original address shows the loading error
            onSafeResult(mLecture.getAsset().getYouTubeVideoUrl());
        }
    }


}
