package com.veltaren.android.activity;

/**
 * A screen whose lifecycle can be followed through its {@link LifecycleHelper}.
 */
public interface LifecycleProvider {
    LifecycleHelper getLifecycleHelper();
}
