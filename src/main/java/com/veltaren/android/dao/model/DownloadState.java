package com.veltaren.android.dao.model;

/**
 * Download state of an asset, stored by ordinal: keep the order.
 */
public enum DownloadState {
    NONE, DOWNLOADING, DOWNLOADED
}
