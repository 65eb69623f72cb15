/*
 * Placeholder lecture page that only inflates the asset-not-supported layout. Its asset lifecycle
 * hooks are all empty, it reports itself as playing at position 0, and it has no progress to give.
 */
package com.veltaren.android.lecture;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.veltaren.android.R;

public class AssetNotSupportedLectureFragment extends BaseLectureFragment {

    WebView webView;

    @Override
    int getContentLayoutId() {
        return R.layout.asset_not_supported_view;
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
    }

    @Override
    public void addAsset() {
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
    }

    @Override
    void orientationUpdated(int orientation) {

    }

    @Override
    ProgressResponse getCurrentProgress() {
        // Returns null like the offline placeholder, so callers of getCurrentProgress need a null
        // check for this page.
        return null;
    }
}
