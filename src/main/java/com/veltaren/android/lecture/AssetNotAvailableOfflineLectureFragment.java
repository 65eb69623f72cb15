/*
 * Placeholder lecture page that only inflates the not-available-offline layout. Every asset
 * lifecycle hook is empty, it reports itself as playing at position 0, and getCurrentProgress
 * returns null, so callers must cope with a null progress.
 */
package com.veltaren.android.lecture;

import android.os.Bundle;
import android.view.View;

import com.veltaren.android.R;

public class AssetNotAvailableOfflineLectureFragment extends BaseLectureFragment {

    @Override
    int getContentLayoutId() {
        return R.layout.asset_not_available_offline_view;
    }

    @Override
    void onAssetViewCreated(View assetView, Bundle savedInstanceState) {
        // initializeAsset is empty here, so this call has no effect.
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
        return null;
    }
}
