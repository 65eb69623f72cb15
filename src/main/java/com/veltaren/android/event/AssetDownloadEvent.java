/*
 * Wraps one Asset for delivery as an event; the reference is fixed at construction.
 */
package com.veltaren.android.event;

import com.veltaren.android.dao.model.Asset;

public class AssetDownloadEvent {
    private final Asset asset;

    public AssetDownloadEvent(Asset asset) {
        this.asset = asset;
    }

    public Asset getAsset() {
        return asset;
    }
}
