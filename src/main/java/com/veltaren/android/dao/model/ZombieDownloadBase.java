/*
 * Holds a stored id and asset id with getters and setters, and merges non-null values from another
 * instance through updateNotNull.
 */
package com.veltaren.android.dao.model;

/**
 * Stored record of an asset whose download was left behind.
 */
public abstract class ZombieDownloadBase implements SupportsUpdate<ZombieDownload> {

    protected Long id;
    protected Long assetId;

    public ZombieDownloadBase() {
    }

    public ZombieDownloadBase(Long id) {
        this.id = id;
    }

    public ZombieDownloadBase(Long id, Long assetId) {
        this.id = id;
        this.assetId = assetId;
    }

    /**
     * Empty hook; the DAO's bindValues calls it before reading the fields.
     */
    public void onBeforeSave() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAssetId() {
        return assetId;
    }

    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    @Override
    public void updateNotNull(ZombieDownload other) {
        // Merging an object with itself is skipped, and a null field in other keeps this object's
        // current value.
        if (this != other) {
            if (other.id != null) {
                id = other.id;
            }
            if (other.assetId != null) {
                assetId = other.assetId;
            }
        }
    }
}
