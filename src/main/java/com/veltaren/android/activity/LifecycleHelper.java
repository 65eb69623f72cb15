/*
 * Holds the current State of an activity or fragment and passes each lifecycle callback on to its
 * listeners in registration order. BaseActivity and BaseFragment call these methods from their own
 * lifecycle callbacks.
 */
package com.veltaren.android.activity;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the host's current State and forwards its lifecycle callbacks to the registered
 * listeners. Listeners may unregister from inside a callback.
 */
public class LifecycleHelper {
    /**
     * Iteration runs over a snapshot, so a listener added during a dispatch does not receive that
     * dispatch.
     */
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * created until the host reports otherwise.
     */
    private State state = State.created;

    public State getState() {
        return state;
    }

    public void register(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void unregister(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The state is set before listeners run, so getState inside a callback already returns the
        // new value.
        state = State.created;
        for (LifecycleListener listener : listeners) {
            listener.onBeginLifecycle(savedInstanceState);
        }
    }

    public void onStart() {
        state = State.visible;
        for (LifecycleListener listener : listeners) {
            listener.onVisible();
        }
    }

    public void onStop() {
        state = State.invisible;
        for (LifecycleListener listener : listeners) {
            listener.onInvisible();
        }
    }

    public void onDestroy() {
        state = State.destroyed;
        for (LifecycleListener listener : listeners) {
            listener.onDestroyLifecycle();
        }
    }

    /**
     * Saving and restoring leave the state unchanged.
     */
    public void onSaveInstanceState(Bundle outState) {
        for (LifecycleListener listener : listeners) {
            listener.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (LifecycleListener listener : listeners) {
            listener.onRestoreInstanceState(savedInstanceState);
        }
    }
}
