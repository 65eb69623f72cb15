package com.veltaren.android.dao;

import de.greenrobot.dao.query.Query;

/**
 * Builds its Query once, on the first acquire, and hands back the cached one after that. release
 * stores whichever query it is given. Both methods are synchronized on this object.
 */
public abstract class ThreadSafeQuery<T> {
    protected abstract Query<T> construct();

    private Query<T> instance;

    /**
     * Acquires a cached Query<T> instance.
     * @return A cached or constructed Query<T>
     */
    public synchronized Query<T> acquire() {
        if (instance == null) {
            instance = construct();
        }

        return instance.forCurrentThread();
    }

    public synchronized void release(Query<T> instance) {
        this.instance = instance;
    }
}
