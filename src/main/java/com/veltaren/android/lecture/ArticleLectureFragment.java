/*
 * Shows an article lecture as HTML in a WebView inside the base fragment's asset container. The
 * static block registers the class with the factory under "Article". onAssetViewCreated calls
 * initializeAsset to find and set up the WebView, and addAsset later loads the article body once,
 * guarded by isAssetPrepared. Nothing plays, so isAssetPlaying returns true and getAssetPosition
 * returns 0. Asking for progress queues a mark-complete job.
 */
package com.veltaren.android.lecture;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.util.GenericWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class ArticleLectureFragment extends BaseLectureFragment {

    static {
        // Runs when the class is loaded, so the "Article" mapping exists only after the class has
        // been loaded.
        LectureFragmentFactory.registerAssetView("Article", ArticleLectureFragment.class);
    }

    WebView webView;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_article_view;
    }

    @Override
    void onAssetViewCreated(View assetView, Bundle savedInstanceState) {
        initializeAsset();
    }

    @Override
    public boolean isAssetPlaying() {
        return true;
    }

    @Override
    public int getAssetPosition() {
        return 0;
    }

    @Override
    public void initializeAsset() {
        webView = (WebView) mAssetViewGroup.findViewById(R.id.assetArticleWebView);
        webView.setWebViewClient(new GenericWebViewClient());
        // Sizes the WebView from the base class's container params; orientationUpdated repeats
        // this so the view follows rotation.
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
        webView.getSettings().setAllowFileAccess(true);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts. Returning false below leaves the event to the
                // WebView, so scrolling and links keep working.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Show the lecture title again
                    if (getUserSharedPreferences().getInt("com.veltaren.android.sa.learnPythonProgrammi.user.lecture_orientation", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE
                            && mLectureActionBarBg.getVisibility() == View.GONE) { // If the action bar is hidden and the user holds the device in landscape mode
                        showLandscapeLectureTitle();
                    }

                }
                return false;
            }
        });
    }

    @Override
    public void addAsset() {
        // Needs both the lecture and the WebView from initializeAsset. Once isAssetPrepared is
        // set, later calls do nothing, so the page is not reloaded.
        if (mLecture != null && webView != null && !isAssetPrepared) {
            try {
                String articleHtml = mLecture.getAsset().getArticleBodyHTML();
                // A null, empty or whitespace-only body falls back to a localized placeholder
                // message.
                if (StringUtils.isBlank(articleHtml)) {
                    articleHtml = getString(R.string.no_content_for_article);
                }
                // The style rule is prepended so article images shrink to at most 90% of the page
                // width.
                webView.loadDataWithBaseURL(null, "<style>img { max-width:90%; }</style>" + articleHtml,
                        "text/html", "utf-8", null);
            } catch (Throwable ex) {
                L.e(ex);
            }
            // Set even when loading threw, so a failed load is not tried again.
            isAssetPrepared = true;
        }
    }

    @Override
    public void startAsset() {

    }

    @Override
    public void stopAsset() {
    }

    @Override
    public void releaseAsset() {
    }

    @Override
    public void destroyAsset() {
        // Detaches the WebView from its parent and clears its client and children before
        // destroying it.
        mAssetViewGroup.removeView(webView);
        webView.setWebViewClient(null);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    void orientationUpdated(int orientation) {
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
    }

    @Override
    ProgressResponse getCurrentProgress() {
        // Each call queues another mark-complete job, then reports a finished state of 1 out of 1.
        jobExecuter.addJob(new LectureMarkCompleteJob(mLecture, true));
        return new ProgressResponse(false, 1, 1);
    }
}
