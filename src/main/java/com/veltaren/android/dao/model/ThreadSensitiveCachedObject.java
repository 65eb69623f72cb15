package com.veltaren.android.dao.model;

import com.veltaren.android.helper.ThreadHelper;

import de.greenrobot.dao.CachesViewData;

import java.io.Serializable;
import java.util.Collection;

/**
 * Caches the result of fetch and reloads it when empty or when a refresh is asked for; dirty only
 * records that a refresh is pending. The cached value is not serialized, so it is fetched again
 * after the holder is read back.
 */
public abstract class ThreadSensitiveCachedObject<T> implements Serializable {

    private transient T cached;
    private boolean dirty;

    private static final boolean DIE_ON_MAIN_THREAD_QUERIES = true;

    public final void set(T newVal) {
        cached = newVal;
    }

    public final void markDirty() {
        dirty = true;
    }

    public void refetchIfDirty() {
        // dirty is cleared before the fetch, so a markDirty that arrives during the fetch stays
        // pending for the next call.
        boolean oldDirty = dirty;
        dirty = false;
        get(oldDirty);
    }

    public final T get(boolean refresh) {
        T local = cached;
        // A null result from fetch is not remembered, so every get calls fetch again until it
        // returns non-null.
        if(local == null || refresh) {
            local = fetch();
            cached = local;

            if (refresh) {
                dirty = false;
            }

            checkForDirtyRelations(local);
        }

        return cached;
    }

    private void checkForDirtyRelations(Object local) {
        // Dirty relations are refreshed only off the main thread; on it the fetched value is
        // cached without that refresh.
        if (!ThreadHelper.isMainThread()) {
            if (local instanceof CachesViewData) {
                ((CachesViewData) local).refreshDirtyData();
            }

            // Walks collections recursively, so nested collections of cached objects are refreshed
            // too.
            if (local instanceof Collection) {
                for (Object obj : ((Collection) local)) {
                    checkForDirtyRelations(obj);
                }
            }
        }
    }

    public T getCached() {
        return cached;
    }

    protected abstract T fetch();

}
