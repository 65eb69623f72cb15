/*
 * Stores a list of discover items in a single byte-array column. __data holds the serialized form
 * loaded from or written to the database, and data holds the list itself. getData deserializes
 * lazily and setData replaces the list; onBeforeSave must run before a save to turn the list back
 * into bytes.
 */
package com.veltaren.android.dao.model;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.annotations.SerializedField;

import java.util.ArrayList;
import java.util.List;

public abstract class DiscoverStructureBase implements SupportsUpdate<DiscoverStructure> {
    protected Long id;
    protected Boolean enabled;
    protected byte[] __data;

    public DiscoverStructureBase() {
    }

    public DiscoverStructureBase(Long id) {
        this.id = id;
    }

    public DiscoverStructureBase(Long id, Boolean enabled, byte[] __data) {
        this.id = id;
        this.enabled = enabled;
        this.__data = __data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public byte[] get__data() {
        return __data;
    }

    public void set__data(byte[] __data) {
        this.__data = __data;
    }

    public void updateNotNull(DiscoverStructure source) {
        if (this != source) {
            if (source.id != null) {
                id = source.id;
            }
            if (source.enabled != null) {
                enabled = source.enabled;
            }
            // Calling getData on source deserializes its bytes if needed, so a source that carries
            // only __data is still copied.
            if (source.getData() != null) {
                setData(source.getData());
            }
        }
    }
    @SerializedField
    private List<DiscoverStructureItem> data;

    public List<DiscoverStructureItem> getData() {
        // Deserializes at most once: after the list is built, __data is cleared, so only data
        // holds the value until onBeforeSave serializes it again.
        if (data == null && __data != null) {
            data = DbUtils.deserializeObject(__data, ArrayList.class);
            __data = null;
        }
        return data;
    }

    public void setData(List<DiscoverStructureItem> data) {
        this.data = data;
        // Clearing __data stops a later getData from replacing the new list with stale bytes;
        // after setData(null), the next onBeforeSave leaves __data null.
        __data = null;
    }

    public void onBeforeSave() {
        // When data was never read or set, __data keeps the bytes as loaded and is saved
        // unchanged.
        if (data != null) {
            __data = DbUtils.serializeObject(data);
        }
    }
}
