package com.veltaren.android.activity;

/**
 * Lifecycle state of an activity or fragment; callers compare ordinals, so the order matters.
 */
public enum State {
    created, visible, invisible, destroyed
}
