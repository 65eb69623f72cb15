package com.veltaren.android.lecture;

/**
 * Told when a lecture's asset starts and when it completes.
 */
public interface IAssetCallback {
    void assetStarted();

    void assetCompleted();
}
