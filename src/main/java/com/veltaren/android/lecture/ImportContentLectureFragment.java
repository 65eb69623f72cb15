/*
 * Renders a lecture of asset type "ImportContent" by wrapping the asset's embed HTML in a minimal
 * page. The page loads into a WebView with JavaScript on and file and content access off.
 * initializeAsset finds and sizes the WebView, and addAsset loads the page once while
 * isAssetPrepared is false. orientationUpdated resizes the view, and destroyAsset detaches and
 * destroys it; the other playback hooks are empty.
 */
package com.veltaren.android.lecture;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.R;
import com.veltaren.android.helper.L;

public class ImportContentLectureFragment extends BaseLectureFragment {
    static {
        LectureFragmentFactory.registerAssetView("ImportContent", ImportContentLectureFragment.class);
    }

    WebView webView;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_import_content_view;
    }

    @Override
    void onAssetViewCreated(View view, Bundle savedInstanceState) {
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
        webView = (WebView) mAssetViewGroup.findViewById(R.id.assetImportContentWebView);
        // The view is sized to the asset container here and again after each orientation change.
        webView.setLayoutParams(getAssetContainerLayoutParams(webView));

        webView.getSettings().setAllowFileAccess(false);  //Turn Off File Access
    }

    @Override
    public void addAsset() {
        if (mLecture != null && webView != null && !isAssetPrepared) {
            try {
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setAllowFileAccess(false);

                // The embed HTML is inserted unchanged between body tags, with empty base and
                // history URLs; any exception is only logged.
                webView.loadDataWithBaseURL("", "<html><body>" + mLecture.getAsset().getImportContentEmbedHtml() + "</body></html>", "text/html", "utf-8",
                        "");
            } catch (Throwable ex) {
                L.e(ex);
            }

            // Set even if loading threw, so later addAsset calls skip loading while the flag stays
            // true.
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
        // The view is removed from its parent before it is destroyed.
        mAssetViewGroup.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    void orientationUpdated(int orientation) {

        webView.setLayoutParams(getAssetContainerLayoutParams(webView));
    }

    @Override
    ProgressResponse getCurrentProgress() {
        return new ProgressResponse(false, 1, 1);
    }
}
