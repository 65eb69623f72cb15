package com.veltaren.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.veltaren.android.UdemyApplication;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments, with the same duties as {@link BaseActivity}; subclasses set up
 * their views in {@link #viewCreated(View, Bundle)}.
 */
public abstract class BaseFragment extends Fragment implements LifecycleProvider {
    private final LifecycleHelper lifecycleHelper = new LifecycleHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UdemyApplication.getObjectGraph().inject(this);
        super.onCreate(savedInstanceState);
        lifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again after a stop (back stack) starts a new lifecycle, so its tasks run.
        if (lifecycleHelper.getState() == State.invisible) {
            lifecycleHelper.onCreate(savedInstanceState);
        }
        // Registered with its view: a pager defers the start of pages off screen, and the events of
        // the jobs viewCreated queues must still reach them.
        if (BaseActivity.hasEventMethods(this)) {
            EventBus.getDefault().register(this);
        }
        viewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (BaseActivity.hasEventMethods(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        lifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            lifecycleHelper.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public LifecycleHelper getLifecycleHelper() {
        return lifecycleHelper;
    }
}
