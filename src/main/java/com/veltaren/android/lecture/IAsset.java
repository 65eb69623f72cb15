/*
 * Interface for a lecture fragment's asset: calls to initialize, add, start, stop, release and
 * destroy it, queries on playback state, and settable flags for preparation and for being the
 * primary lecture fragment.
 */
package com.veltaren.android.lecture;

/**
 * The playable or viewable content of a lecture fragment.
 */
public interface IAsset {
    boolean isAssetPlaying();

    int getAssetPosition();

    void initializeAsset();

    void addAsset();

    void startAsset();

    void stopAsset();

    void releaseAsset();

    void destroyAsset();

    boolean isAssetPrepared();

    void setAssetPrepared(boolean assetPrepared);

    boolean isAssetPreparationStarted();

    void setAssetPreparationStarted(boolean assetPreparationStarted);

    boolean isPrimaryLectureFragment();

    void setPrimaryLectureFragment(boolean primaryLectureFragment);
}
