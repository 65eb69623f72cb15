package com.veltaren.android.activity;

import android.os.Bundle;

/**
 * Receives the lifecycle callbacks of the screen it is registered with.
 */
public interface LifecycleListener {
    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onInvisible();

    void onVisible();

    void onBeginLifecycle(Bundle bundle);

    void onDestroyLifecycle();
}
