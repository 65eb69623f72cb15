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
        viewCreated(view, savedInstanceState);
    }

    protected void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BaseActivity.hasEventMethods(this)) {
            EventBus.getDefault().register(this);
        }
        lifecycleHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleHelper.onStop();
        if (BaseActivity.hasEventMethods(this)) {
            EventBus.getDefault().unregister(this);
        }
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
