/*
 * Shows a course's landing screen: it loads the course whose id came in the intent, renders its
 * image, pager, price and enroll or buy button, and plays its promo video when one exists. Each
 * resume runs GetCourseTask, which sets mCourse and calls render; render wires the button and
 * calls addVideoPlayer, whose surface callback leads to surfaceCreated building a MediaPlayer and
 * onPrepared sizing the view. Free courses enroll through a background job, paid ones through
 * PaymentController and onActivityResult. A matching successful CourseEnrollCompleteEvent closes
 * the screen and returns the course id. enrollDialog marks an enrollment in progress across these
 * paths.
 */
package com.veltaren.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.squareup.picasso.Picasso;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.adapter.CourseLandingAdapter;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.model.Asset;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.ConnectivityUpdatedEvent;
import com.veltaren.android.event.CourseEnrollCompleteEvent;
import com.veltaren.android.event.LectureSelectedEvent;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.MixpanelHelper;
import com.veltaren.android.job.EnrollCourseJob;
import com.veltaren.android.job.EnrollPaidCourseJob;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.player.VideoControllerView;
import com.viewpagerindicator.TitlePageIndicator;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the surface, prepared and controller callbacks itself, so one instance drives the
 * promo video, the VideoControllerView and the shared click handler.
 */
public class CourseLandingActivity extends BaseActivity implements SurfaceHolder.Callback,
        OnPreparedListener, VideoControllerView.MediaPlayerControl, OnClickListener {

    /**
     * Request code handed to paymentController.buy; the purchase result comes back through
     * onActivityResult, where the controller decides whether the result belongs to a purchase.
     */
    private static final int BUY_REQUEST_CODE = 12765;
    private static final int ANIMATION_DURATION = 240;

    protected VideoControllerView controller;

    protected MediaPlayer player;
    protected SurfaceView videoSurface;
    protected SurfaceHolder videoHolder;

    /**
     * Read from the intent in onCreate; it is 0 when the caller did not use setArguments.
     */
    private Long courseId;
    /**
     * Null until the first successful load; later loads replace it, and whether it is null decides
     * if the view-card analytics event fires.
     */
    private Course mCourse;
    /**
     * Non-null while an enrollment runs; the enroll button checks it to refuse a second free
     * enrollment, and it is cleared in onStop, in the enrollment completion handler, and before a
     * paid enrollment starts.
     */
    private ProgressDialog enrollDialog;
    /**
     * True between onPrepared and surfaceDestroyed; addVideoPlayer skips setup while it is set,
     * and the connectivity handler pauses the player instead of hiding the spinner.
     */
    private boolean isPromoAssetPrepared = false;

    private ImageView courseImageView;
    private ViewPager viewPager;
    private TitlePageIndicator titlePageIndicator;
    private ProgressBar loadingView, progressBar;
    private TextView priceText, originalPriceText, purchaseText;
    private ViewGroup enrollContainer, topContainer, promoAssetContainer;

    private float imageViewOriginalHeight;

    /**
     * Filled by field injection before use; these fields are package-visible so the inject adapter
     * can assign them directly.
     */
    @Inject Picasso picasso;
    @Inject JobExecuter jobExecuter;
    @Inject EventBus eventBus;
    @Inject UdemyAPI.UdemyAPIClient udemyAPIClient;
    @Inject UdemyApplication udemyApplication;
    @Inject PaymentController paymentController;

    /**
     * Stores the id under the same key that onCreate reads, and returns the intent for chaining.
     */
    public static Intent setArguments(Intent intent, long courseId) {
        intent.putExtra("courseId", courseId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_landing);

        // The up arrow is handled in onOptionsItemSelected, where it finishes the activity.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);

        // A missing extra yields 0, which GetCourseTask still passes to courseModel.getCourse.
        courseId = getIntent().getLongExtra("courseId", 0);
        courseImageView = (ImageView) findViewById(R.id.courseLandingCourseImageView);
        viewPager = (ViewPager) findViewById(R.id.courseLandingViewPager);
        titlePageIndicator = (TitlePageIndicator) findViewById(R.id.courseLandingViewPagerTitles);
        loadingView = (ProgressBar) findViewById(R.id.progressBar);
        videoSurface = (SurfaceView) findViewById(R.id.promoAssetVideoSurface);
        topContainer = (ViewGroup) findViewById(R.id.courseLandingTopContainer);
        progressBar = (ProgressBar) findViewById(R.id.promoAssetProgress);
        promoAssetContainer = (ViewGroup) findViewById(R.id.promoAssetContainer);
        purchaseText = (TextView) findViewById(R.id.courseLandingPurchaseText);
        priceText = (TextView) findViewById(R.id.courseLandingPriceText);
        originalPriceText = (TextView) findViewById(R.id.courseLandingOriginalPriceText);
        enrollContainer = (ViewGroup) findViewById(R.id.courseLandingEnrollContainerView);

        // Placeholder handler that stays in place until render replaces it with the real enroll
        // and buy logic once the course is loaded.
        enrollContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(CourseLandingActivity.this)
                        .setTitle(getString(R.string.information))
                        .setMessage("Course enrollment is not enabled for the moment.")
                        .setPositiveButton("Ok", null)
                        .show();
            }
        });

        courseImageView.setOnClickListener(this);
        promoAssetContainer.setOnClickListener(this);
        videoSurface.setOnClickListener(this);
        topContainer.setOnClickListener(this);

        // Phones are locked to portrait; tablets keep rotating.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the course and renders it
        // again.
        new GetCourseTask().execute();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the visible activity; setting it to null
        // also lets the enroll button start a new enrollment.
        if (enrollDialog != null) {
            enrollDialog.dismiss();
            enrollDialog = null;
        }
    }

    /**
     * EventBus calls methods with this name on the main thread; the selected lecture id opens
     * LectureActivity with discover arguments.
     */
    public void onEventMainThread(final LectureSelectedEvent event) {
        Intent intent = new Intent(this, LectureActivity.class);
        startActivity(LectureActivity.setDiscoverArguments(intent, event.lectureId));
    }

    /**
     * Loads the course, fills view caches for it and its lectures, then hands the result to
     * render.
     */
    public class GetCourseTask extends SafeAsyncTask<Course> {

        public GetCourseTask() {
            super(CourseLandingActivity.this);
        }
        @Override
        protected Course onSafeRun() throws Throwable {
            // Every throwable is passed on, so onSafeThrowable reports a course
            // that could not be loaded.
            Course course = courseModel.getCourse(courseId);
            course.cacheViewData();
            // Only curriculum items for which isTypeLecture is true get their view data
            // cached.
            for(Lecture lecture : course.getCachedCurriculum()) {
                if(lecture.isTypeLecture()) {
                    lecture.cacheViewData();
                }
            }
            return course;
        }

        @Override
        protected void onSafeResult(Course course) {
            if(course != null) {
                // The analytics event goes out only for the first successful load, not for reloads
                // on later resumes.
                if(mCourse == null) {
                    udemyApplication.sendToMixpanel("View course card", MixpanelHelper.getCourseParams(course));
                }
                mCourse = course;
                render();
            }
        }

        @Override
        protected void onSafeThrowable(Throwable throwable) {
            Toast.makeText(CourseLandingActivity.this, "Could not get course" + throwable.getMessage(), Toast.LENGTH_SHORT)
                .show();
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On tablets the top container height is reset to the course_landing_image_height
        // dimension and laid out again for the new configuration.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            topContainer.getLayoutParams().height = (int) getResources().getDimension(R.dimen.course_landing_image_height);
            topContainer.requestLayout();
        }
    }

    private void addVideoPlayer() {
        // Sets up the promo video only when the device is online, the course is loaded, its promo
        // asset has type video with a video URL list, and no player is already prepared.
        if (udemyApplication.haveNetworkConnection() && mCourse != null && mCourse.getPromoAsset() != null
                && mCourse.getPromoAsset().getType().equalsIgnoreCase("video")
                && mCourse.getPromoAsset().getDownloadUrl() != null
                && mCourse.getPromoAsset().getDownloadUrl().getVideo() != null && !isPromoAssetPrepared) {

            promoAssetContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            videoHolder = videoSurface.getHolder();
            // Playback setup continues in surfaceCreated once the surface exists.
            videoHolder.addCallback(this);
        }
    }

    /**
     * Requires mCourse to be set; it is called after each successful load.
     */
    private void render() {
        // Show image
        picasso.load(mCourse.getImg480x270()).into(courseImageView);
        imageViewOriginalHeight = courseImageView.getLayoutParams().height;

        // The adapter is built once; later renders only invalidate the pager rather than replacing
        // its adapter.
        if(viewPager.getAdapter() == null) {
            viewPager.setAdapter(new CourseLandingAdapter(this, mCourse));
            titlePageIndicator.setViewPager(viewPager);
            // Opens on the second page and keeps three pages on each side of the current one
            // alive.
            viewPager.setCurrentItem(1);
            viewPager.setOffscreenPageLimit(3);
        } else {
            viewPager.invalidate();
        }

        addVideoPlayer();

        loadingView.setVisibility(View.GONE);

        // The price is compared after intValue, so any price under 1 counts as free and shows the
        // enroll label.
        if(mCourse.getPrice().intValue() == 0) {
            purchaseText.setText(getString(R.string.course_landing_enroll_course));
        } else {
            purchaseText.setText(getString(R.string.course_landing_purchase_course));
        }

        originalPriceText.setVisibility(View.GONE);
        // try to parse google inapp price to check if its different than the web one
        if (mCourse.getIsInAppPurchaseEnabled() != null && mCourse.getIsInAppPurchaseEnabled()
                && StringUtils.isNotBlank(mCourse.getInAppPurchasePriceText())) {
            try {
                // Strips the dollar sign and parses the rest, so "$9.99" becomes 9.99; text
                // carrying other symbols or separators throws and ends up in the catch below.
                Float inAppPurchasePrice = new Float(mCourse.getInAppPurchasePriceText().replace("$", ""));
                // Example: a web price of 20 gives 15, which exceeds 9.99, so the original price
                // is struck through and the displayed price turns bold; with an in-app price of
                // 17.99 the original price stays hidden.
                if ((mCourse.getPrice().intValue() - 5) > inAppPurchasePrice) {
                    originalPriceText.setVisibility(View.VISIBLE);
                    originalPriceText.setText(mCourse.getOriginalPriceText());
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    priceText.setTypeface(null, Typeface.BOLD);
                }
            } catch (final Throwable t) {
                L.e(t);
                // A parse failure leaves only the in-app price visible.
                originalPriceText.setVisibility(View.GONE);
            }
            // The in-app price text is shown whether or not parsing succeeded.
            priceText.setText(mCourse.getInAppPurchasePriceText());

        } else {
            priceText.setText(mCourse.getOriginalPriceText());
        }

        // Replaces the placeholder listener from onCreate now that mCourse is available.
        enrollContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!udemyApplication.haveNetworkConnection()) {
                    new AlertDialog.Builder(CourseLandingActivity.this)
                            .setTitle(getString(R.string.warning))
                            .setMessage(getString(R.string.no_internet_connection))
                            .setPositiveButton(R.string.ok, null)
                            .show();
                } else {
                    udemyApplication.sendToMixpanel("Click take button", MixpanelHelper.getCourseExtendedParams(mCourse));
                    // Free path: the dialog's existence marks an enrollment in progress, and the
                    // CourseEnrollCompleteEvent handler dismisses it once the outcome arrives.
                    if (mCourse.getPrice().intValue() == 0) {
                        if (enrollDialog == null) {
                            enrollDialog = new ProgressDialog(CourseLandingActivity.this);
                            enrollDialog.setMessage(getString(R.string.enroll_course_dialog));
                            enrollDialog.show();
                            jobExecuter.addJob(new EnrollCourseJob(mCourse.getId()));
                        } else {
                            new AlertDialog.Builder(CourseLandingActivity.this)
                                    .setTitle(getString(R.string.information))
                                    .setMessage("Please wait for enrollment process to finish.")
                                    .setPositiveButton("Ok", null)
                                    .show();
                        }
                    } else {
                        udemyApplication.sendToMixpanel("Click checkout button",
                                MixpanelHelper.getCourseExtendedParams(mCourse));
                        // The paid path needs a Play SKU, in-app purchase enabled, and the
                        // can_buy_courses preference not switched off; a missing preference counts
                        // as allowed.
                        if (StringUtils.isNotBlank(mCourse.getGoogleSku())
                                && mCourse.getIsInAppPurchaseEnabled() != null
                                && mCourse.getIsInAppPurchaseEnabled()
                                && getSharedPreferences("UserInfo", MODE_PRIVATE).getBoolean(
                                "com.veltaren.android.sa.learnPythonProgrammi.can_buy_courses", true)) {
                            openGooglePlayToBuy(mCourse);
                        } else {
                            new AlertDialog.Builder(CourseLandingActivity.this)
                                    .setTitle(getString(R.string.information))
                                    .setMessage(R.string.not_available_on_android_to_buy)
                                    .setPositiveButton("Ok", null)
                                    .show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller returns null for results that are not its purchase results, and those go
        // to the superclass.
        PaymentController.PurchaseResponse purchaseResponse = paymentController
                .handleActivityResult(requestCode, resultCode, data);
        if (purchaseResponse != null) {
            if (purchaseResponse.isSuccessful()) {
                udemyApplication.sendToMixpanel("Take course", MixpanelHelper.getCourseExtendedParams(mCourse));
                // Any dialog still showing is replaced by a fresh one for the paid enrollment.
                if (enrollDialog != null && enrollDialog.isShowing()) {
                    enrollDialog.dismiss();
                    enrollDialog = null;
                }
                enrollDialog = new ProgressDialog(this);
                enrollDialog.setMessage(getString(R.string.enroll_course_dialog));
                enrollDialog.show();
                // The CourseEnrollCompleteEvent handler is what dismisses this dialog.
                jobExecuter.addJob(new EnrollPaidCourseJob(purchaseResponse, true));
            } else {
                udemyApplication.sendToMixpanel("Checkout response not successful",
                        MixpanelHelper.checkoutResponse(purchaseResponse, mCourse));
                String msg = paymentController.convertErrorToHumanReadable(purchaseResponse.getResult());
                // A blank message means no alert appears for this failure.
                if (StringUtils.isNotBlank(msg)) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.warning))
                            .setMessage(msg)
                            .setPositiveButton(R.string.ok, null)
                            .show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acquires a purchase token first, then starts the purchase flow with BUY_REQUEST_CODE; a null
     * token or a failed token request ends with no message to the user.
     */
    private void openGooglePlayToBuy(final Course mCourse) {
        new SafeAsyncTask<PaymentController.Token>(this) {
            @Override
            protected PaymentController.Token onSafeRun() throws Throwable {
                return paymentController.acquireBuyToken();
            }

            @Override
            protected void onSafeResult(final PaymentController.Token result) {
                if (result != null) {
                    try {
                        // Start errors that have a readable message show an alert; illegal state
                        // and JSON errors are only logged.
                        paymentController.buy(CourseLandingActivity.this, result, mCourse, BUY_REQUEST_CODE);
                    } catch (PaymentController.CannotStartPaymentException e) {
                        String msg = paymentController.convertErrorToHumanReadable(e.getResult());
                        if (StringUtils.isNotBlank(msg)) {
                            new AlertDialog.Builder(CourseLandingActivity.this)
                                    .setMessage(msg)
                                    .show();
                        }
                    } catch (IllegalStateException illegalStateException) {
                        L.e(illegalStateException);
                    } catch (JsonProcessingException e) {
                        L.e(e);
                    }
                }
            }

            @Override
            protected void onSafeThrowable(Throwable throwable) {
            }
        }.execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Up in the action bar finishes the activity instead of navigating to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void onEventMainThread(CourseEnrollCompleteEvent event) {
        // Succeeds only for a successful event about this course, and the result intent carries
        // the course id back to the caller. Any other event, including failures and events for
        // other courses, shows the generic enrollment problem dialog.
        if(mCourse != null && event.getCourseId() == mCourse.getId().longValue() && event.isSuccessful()) {
            udemyApplication.sendToMixpanel("Take course", MixpanelHelper.getCourseExtendedParams(mCourse));
            Intent resultIntent = new Intent();
            resultIntent.putExtra("enrolled_course_id", mCourse.getId());
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.information))
                    .setMessage(getString(R.string.enrollment_problem_generic))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }

        // Runs after both branches, so the progress dialog never stays up once an outcome arrives.
        if (enrollDialog != null && enrollDialog.isShowing()) {
            enrollDialog.dismiss();
            enrollDialog = null;
        }
    }

    public void onEventMainThread(ConnectivityUpdatedEvent event) {
        // Only a lost connection is handled: a prepared video is paused, and otherwise the loading
        // spinner is hidden.
        if (!udemyApplication.haveNetworkConnection()) {
            if (isPromoAssetPrepared && player != null) {
                player.pause();
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder sh, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder sh) {
        // The player is reused if it still exists; surfaceDestroyed sets it to null, so usually a
        // new one is made here.
        if (player == null) {
            player = new MediaPlayer();
        }

        // Each surface gets a fresh controller, which stays disabled until onPrepared attaches the
        // player.
        if (controller != null) {
            controller.destroy();
        }
        controller = new VideoControllerView(this);
        controller.setEnabled(false);
        controller.hideProgressBar();

        try {
            player.setDisplay(videoHolder);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // addVideoPlayer checked that the promo asset is non-null before adding the callback;
            // only the first video URL is used, and prepareAsync reports back through onPrepared.
            Asset promoAsset = mCourse.getPromoAsset();
            if (promoAsset.getDownloadUrl() != null
                    && promoAsset.getDownloadUrl().getVideo() != null &&
                    promoAsset.getDownloadUrl().getVideo().size() > 0) {
                player.setDataSource(this, Uri.parse(mCourse.getPromoAsset().getDownloadUrl().getVideo().get(0)));
                player.setOnPreparedListener(this);
                player.prepareAsync();
            }
            // Listeners are attached again because surfaceDestroyed removed them.
            promoAssetContainer.setOnClickListener(this);
            videoSurface.setOnClickListener(this);
            topContainer.setOnClickListener(this);
            courseImageView.setOnClickListener(this);
        } catch (IllegalArgumentException e) {
            L.e(e);
        } catch (SecurityException e) {
            L.e(e);
        } catch (IllegalStateException e) {
            L.e(e);
        } catch (IOException e) {
            L.e(e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder sh) {
        // Releasing the player and clearing the prepared flag let a later render and
        // surfaceCreated build everything again, while the course image is shown again in place of
        // the video.
        if (player != null) {
            player.release();
            player = null;
        }

        if (controller != null) {
            controller.destroy();
        }

        courseImageView.setVisibility(View.VISIBLE);
        courseImageView.setOnClickListener(null);
        promoAssetContainer.setOnClickListener(null);
        videoSurface.setOnClickListener(null);
        topContainer.setOnClickListener(null);

        isPromoAssetPrepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        progressBar.setVisibility(View.GONE);
        // Attaching this activity as the player control lets the controller call start, pause and
        // the getters below.
        controller.setMediaPlayer(this);
        controller.hideProgressBar();
        controller.setAnchorView(topContainer);
        // Integer.MAX_VALUE as the timeout keeps the controller on screen.
        controller.show(Integer.MAX_VALUE);
        isPromoAssetPrepared = true;

        int videoHeight = mp.getVideoHeight();
        int videoWidth = mp.getVideoWidth();
        int surfaceWidth = promoAssetContainer.getWidth();
        int surfaceHeight = promoAssetContainer.getHeight();

        // Ratios are height over width. With a 1000x600 container (0.6) and a 1280x720 video
        // (0.5625) the surface is taller, so the width stays 1000 and the height becomes
        // 0.5625*1000=562; with a 1000x500 container (0.5) the height stays 500 and the width
        // becomes (1280/720)*500=888.
        float surfaceRatio = (float) surfaceHeight / (float) surfaceWidth;
        float videoRatio = (float) videoHeight / (float) videoWidth;

        if (surfaceRatio > videoRatio) {
            promoAssetContainer.getLayoutParams().width = surfaceWidth;
            promoAssetContainer.getLayoutParams().height = (int) (((float) videoHeight / (float) videoWidth) * surfaceWidth);
        } else {
            promoAssetContainer.getLayoutParams().height = surfaceHeight;
            promoAssetContainer.getLayoutParams().width = (int) (((float) videoWidth / (float) videoHeight) * surfaceHeight);
        }

        promoAssetContainer.requestLayout();
    }

    @Override
    public void start() {
        if (player != null) {
            courseImageView.setVisibility(View.GONE);
            player.start();
            udemyApplication.sendToMixpanel("View course card watch promo", null);
        }
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 when no player exists, as after the surface was destroyed.
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    /**
     * No buffering is reported, seeking in either direction is declared unsupported, and the view
     * counts as full screen while toggling does nothing.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void toggleFullScreen() {
    }

    /**
     * Shared by the image, the containers and the surface; a tap shows the controller with its
     * default timeout.
     */
    @Override
    public void onClick(View v) {
        if (controller != null) {
            controller.show();
        }
    }
}
