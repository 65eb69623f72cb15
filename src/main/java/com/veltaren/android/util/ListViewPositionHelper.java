/*
 * Holds a first visible position and its top offset, with a pending flag meaning they are not yet
 * applied. saveState records them before the adapter changes and applyState scrolls back to them
 * once. onSaveInstanceState writes the pair as an int array under the key, and the constructor
 * reads it back. Registering with the owner's lifecycle helper brings the save callbacks, and
 * onDestroyLifecycle unregisters.
 */
package com.veltaren.android.util;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veltaren.android.activity.LifecycleListener;
import com.veltaren.android.activity.LifecycleProvider;

/**
 * Keeps a list's scroll position across adapter swaps (saveState before, applyState after) and,
 * under the given key in the owner's saved state, across recreation.
 */
public class ListViewPositionHelper implements LifecycleListener {
    private final LifecycleProvider owner;
    private final AbsListView list;
    private final String key;
    private int position;
    private int top;
    /**
     * Set when a position is recorded or restored but not yet applied; applyState clears it.
     */
    private boolean pending;

    public ListViewPositionHelper(LifecycleProvider owner, AbsListView list, String key, Bundle savedInstanceState) {
        this.owner = owner;
        this.list = list;
        this.key = key;
        owner.getLifecycleHelper().register(this);
        onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Records the current position. With keepPending, a position not yet applied is kept; an
     * empty list records nothing.
     */
    public void saveState(boolean keepPending) {
        // An empty list has nothing to record and would otherwise replace a kept position with 0.
        if ((keepPending && pending) || list.getCount() == 0) {
            return;
        }
        position = list.getFirstVisiblePosition();
        top = currentTop();
        pending = true;
    }

    private int currentTop() {
        View first = list.getChildAt(0);
        // Offset of the first child below the top padding, or 0 when no child is laid out: with 10
        // px padding and a child top of -20, the result is -30.
        return first == null ? 0 : first.getTop() - list.getPaddingTop();
    }

    public void applyState() {
        if (!pending) {
            return;
        }
        // Only ListView restores the pixel offset; other AbsListViews get the item position alone.
        if (list instanceof ListView) {
            ((ListView) list).setSelectionFromTop(position, top);
        } else {
            list.setSelection(position);
        }
        pending = false;
    }

    public void destroy() {
        owner.getLifecycleHelper().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (pending) {
            // A position not yet applied is saved as it is, because the list may not show it yet.
            outState.putIntArray(key, new int[] {position, top});
        } else if (list.getCount() > 0) {
            // An empty list with nothing pending writes nothing, so recreation restores nothing.
            outState.putIntArray(key, new int[] {list.getFirstVisiblePosition(), currentTop()});
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Also called from the constructor with the creation bundle; a null bundle or a missing
        // key leaves the fields unchanged.
        int[] state = savedInstanceState == null ? null : savedInstanceState.getIntArray(key);
        if (state != null) {
            position = state[0];
            top = state[1];
            pending = true;
        }
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onBeginLifecycle(Bundle bundle) {
    }

    @Override
    public void onDestroyLifecycle() {
        // Unregisters itself when the owner's lifecycle ends.
        destroy();
    }
}
