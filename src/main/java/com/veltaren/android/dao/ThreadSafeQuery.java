package com.veltaren.android.dao;

import de.greenrobot.dao.query.Query;

/**
 * Builds its Query once, on the first acquire, and after that hands back that query for the
 * current thread (greenDAO's queries are bound to the thread that made them). release stores
 * whichever query it is given. Both methods are synchronized on this object.
 */
public abstract class ThreadSafeQuery<T> {
    protected abstract Query<T> construct();

    private Query<T> instance;

    /**
     * Acquires the cached Query<T> for the current thread.
     * @return The cached or constructed Query<T>, for the current thread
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
