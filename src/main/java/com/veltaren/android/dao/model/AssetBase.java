/*
 * Holds the stored fields of an asset and maps its structured values to byte columns. downloadUrl,
 * data and offlinePath each sit in a raw byte field filled from the database; DbUtils decodes them
 * into objects on first read, after which the raw bytes are cleared. onBeforeSave turns the
 * objects back into bytes, so it must run before the raw fields are persisted. downloadState is
 * kept as its enum ordinal, which the setter updates at once. updateNotNull merges another copy
 * field by field.
 */
package com.veltaren.android.dao.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.CachesViewData;
import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AssetBase implements PostProcessed, CachesViewData, Serializable, SupportsUpdate<Asset> {

    protected Long id;

    protected String type;

    protected String title;

    protected String description;
    protected String contextInfo;
    /**
     * Serialized form of downloadUrl as read from or written to the database; it is null while the
     * decoded object is the current value.
     */
    protected byte[] __downloadUrl;
    /**
     * can be null
     */
    @SerializedField
    private AssetDownloadInfo downloadUrl;
    protected byte[] __data;
    /**
     * can be null
     */
    @SerializedField
    private AssetData data;

    protected Long lectureId;

    protected byte[] __offlinePath;
    /**
     * can be null
     */
    @SerializedField
    private Map<String, List<String>> offlinePath;

    /**
     * Ordinal of downloadState in DownloadState.values(), or null when no state is set.
     */
    protected Integer __downloadState;
    private DownloadState downloadState;

    protected Integer downloadProgressRatio;

    protected Long updatedAt;

    public AssetBase() {
    }

    public AssetBase(Long id) {
        this.id = id;
    }

    public AssetBase(Long id, String type, String title, String description, String contextInfo, byte[] __downloadUrl, byte[] __data, Long lectureId, byte[] __offlinePath, Integer __downloadState, Integer downloadProgressRatio, Long updatedAt) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description;
        this.contextInfo = contextInfo;
        this.__downloadUrl = __downloadUrl;
        this.__data = __data;
        this.lectureId = lectureId;
        this.__offlinePath = __offlinePath;
        this.__downloadState = __downloadState;
        this.downloadProgressRatio = downloadProgressRatio;
        this.updatedAt = updatedAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContextInfo() {
        return contextInfo;
    }

    public void setContextInfo(String contextInfo) {
        this.contextInfo = contextInfo;
    }

    public byte[] get__downloadUrl() {
        return __downloadUrl;
    }

    public void set__downloadUrl(byte[] __downloadUrl) {
        this.__downloadUrl = __downloadUrl;
    }

    public byte[] get__data() {
        return __data;
    }

    public void set__data(byte[] __data) {
        this.__data = __data;
    }

    public Long getLectureId() {
        return lectureId;
    }

    public void setLectureId(Long lectureId) {
        this.lectureId = lectureId;
    }

    @JsonIgnore
    public byte[] get__offlinePath() {
        return __offlinePath;
    }

    @JsonIgnore
    public void set__offlinePath(byte[] __offlinePath) {
        this.__offlinePath = __offlinePath;
    }

    @JsonIgnore
    public Integer get__downloadState() {
        return __downloadState;
    }

    @JsonIgnore
    public void set__downloadState(Integer __downloadState) {
        this.__downloadState = __downloadState;
    }

    public Integer getDownloadProgressRatio() {
        return downloadProgressRatio;
    }

    public void setDownloadProgressRatio(Integer downloadProgressRatio) {
        this.downloadProgressRatio = downloadProgressRatio;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Updates this ASSET with non-null values from other.
     */
    @Override
    public void updateNotNull(Asset other) {
        // Merging an object into itself is skipped. Otherwise each null field of other leaves this
        // field unchanged, so a partial update never clears a value.
        if (this != other) {
            if (other.id != null) {
                this.id = other.id;
            }
            if (other.type != null) {
                this.type = other.type;
            }
            if (other.title != null) {
                this.title = other.title;
            }
            if (other.description != null) {
                this.description = other.description;
            }
            if (other.contextInfo != null) {
                this.contextInfo = other.contextInfo;
            }
            // Serialized fields are read through their getters so that values still held only as
            // bytes in other are decoded first; the setters then clear this object's stale bytes.
            if (other.getDownloadUrl() != null) {
                this.setDownloadUrl(other.getDownloadUrl());
            }
            if (other.getData() != null) {
                this.setData(other.getData());
            }
            if (other.lectureId != null) {
                this.lectureId = other.lectureId;
            }
            if (other.getOfflinePath() != null) {
                this.setOfflinePath(other.getOfflinePath());
            }
            // Going through setDownloadState keeps __downloadState in step with the copied enum.
            if (other.getDownloadState() != null) {
                this.setDownloadState(other.getDownloadState());
            }
            if (other.downloadProgressRatio != null) {
                this.downloadProgressRatio = other.downloadProgressRatio;
            }
            if (other.updatedAt != null) {
                this.updatedAt = other.updatedAt;
            }
        }
    }

    /**
     * Lazily loaded ASSET downloadUrl. can be null.
     */
    @JsonIgnore
    public AssetDownloadInfo getDownloadUrl() {
        // Decodes only once: afterwards the bytes are dropped, so get__downloadUrl returns null
        // until onBeforeSave writes them again.
        if (downloadUrl == null && __downloadUrl != null) {
            downloadUrl = DbUtils.deserializeObject(__downloadUrl, AssetDownloadInfo.class);
            __downloadUrl = null;
        }
        return downloadUrl;
    }

    /**
     * Sets downloadUrl; it is serialized in onBeforeSave.
     */
    @JsonIgnore
    public void setDownloadUrl(AssetDownloadInfo downloadUrl) {
        // Clearing the bytes stops a later getDownloadUrl from decoding the old value over this
        // one; setting null therefore removes both forms.
        this.downloadUrl = downloadUrl;
        this.__downloadUrl = null;
    }

    /**
     * Lazily loaded ASSET data. can be null.
     */
    @JsonProperty(value = "data")
    public AssetData getData() {
        // Same lazy decode as getDownloadUrl; Jackson also reads and writes the object here under
        // the name data.
        if (data == null && __data != null) {
            data = DbUtils.deserializeObject(__data, AssetData.class);
            __data = null;
        }
        return data;
    }

    /**
     * Sets data; it is serialized in onBeforeSave.
     */
    @JsonProperty(value = "data")
    public void setData(AssetData data) {
        this.data = data;
        this.__data = null;
    }

    /**
     * Lazily loaded ASSET offlinePath. can be null.
     */
    public Map<String, List<String>> getOfflinePath() {
        if (offlinePath == null && __offlinePath != null) {
            // Decoded as a plain HashMap, so the key and list element types are not checked at
            // this point.
            offlinePath = DbUtils.deserializeObject(__offlinePath, HashMap.class);
            __offlinePath = null;
        }
        return offlinePath;
    }

    /**
     * Sets offlinePath; it is serialized in onBeforeSave.
     */
    public void setOfflinePath(Map<String, List<String>> offlinePath) {
        this.offlinePath = offlinePath;
        this.__offlinePath = null;
    }

    public DownloadState getDownloadState() {
        if (downloadState == null && __downloadState != null) {
            try {
                // The stored integer indexes DownloadState.values(); for example 1 gives the
                // second constant. A negative or too large value throws, is swallowed and leaves
                // the state null, so each later call tries again.
                downloadState = DownloadState.values()[__downloadState];
            } catch (Throwable e) {
                // prevent crash for invalid data.
            }
        }
        return downloadState;
    }

    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
        // Unlike the serialized fields, the ordinal is written at once, so __downloadState is
        // already current without onBeforeSave.
        if (this.downloadState == null) {
            __downloadState = null;
        }
        else {
            __downloadState = this.downloadState.ordinal();
        }
    }

    public void onBeforeSave() {
        // Only objects that are set are encoded. When a value was never decoded, its object is
        // null and its original bytes are kept; when it was set to null, both forms stay null.
        if (downloadUrl != null) {
            __downloadUrl = DbUtils.serializeObject(downloadUrl);
        }
        if (data != null) {
            __data = DbUtils.serializeObject(data);
        }
        if (offlinePath != null) {
            __offlinePath = DbUtils.serializeObject(offlinePath);
        }
    }
}
