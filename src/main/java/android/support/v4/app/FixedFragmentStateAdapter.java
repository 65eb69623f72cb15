/*
 * Hands a pager one fragment per position, creating pages through getItem and restoring any state
 * saved for them. instantiateItem and destroyItem queue adds and removes on one shared
 * transaction, which finishUpdate commits and runs, so each batch of changes must end with
 * finishUpdate. mFragments and mSavedState are lists indexed by position and padded with nulls.
 * saveState and restoreState carry both lists through a Bundle, using the key "states" and one "f"
 * plus position key per live fragment.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter that keeps only the pages near the current one as fragments and saves the state of
 * the others, like FragmentStatePagerAdapter. Unlike it, destroying a page whose fragment has
 * already left the FragmentManager saves no state instead of throwing, and restoring skips
 * fragments the FragmentManager no longer holds.
 */
public abstract class FixedFragmentStateAdapter extends PagerAdapter {
    private static final String TAG = "FixedFragmentStateAdapter";

    private final FragmentManager mFragmentManager;
    /**
     * Begun lazily by instantiateItem or destroyItem and reused by both until finishUpdate commits
     * it and sets it back to null.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Indexed by position; an entry is null when nothing was saved for that position.
     */
    private final ArrayList<Fragment.SavedState> mSavedState = new ArrayList<Fragment.SavedState>();
    /**
     * Indexed by position; an entry is null when no fragment was made there or it was destroyed.
     */
    private final ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * The only page whose menu and user-visible hint are on.
     */
    private Fragment mCurrentPrimaryItem;

    public FixedFragmentStateAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Called only when no fragment is held for the position; the result receives any saved state
     * and is then added.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page the pager asks for again is returned as it is, without touching the transaction.
        if (position < mFragments.size() && mFragments.get(position) != null) {
            return mFragments.get(position);
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Saved state has to be set before the add below, while the fragment is still unattached.
        if (position < mSavedState.size() && mSavedState.get(position) != null) {
            fragment.setInitialSavedState(mSavedState.get(position));
        }
        // Pads with nulls up to the position, e.g. size 2 and position 4 adds entries 2, 3 and 4,
        // and the set below replaces entry 4.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // New pages start hidden from the menu; setPrimaryItem turns these on for the current page
        // only.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        mFragments.set(position, fragment);
        mCurTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        while (mSavedState.size() <= position) {
            mSavedState.add(null);
        }
        // A fragment with no index is no longer in the FragmentManager, which cannot save it.
        mSavedState.set(position, fragment.mIndex >= 0 ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        // After restoreState, mFragments can be shorter than the positions being destroyed, and
        // set would throw out of range.
        if (position < mFragments.size()) {
            mFragments.set(position, null);
        }
        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Acts only on a change: the old page is hidden, the new one shown, and a null object
        // simply clears the primary.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Allowed after the host has saved its state. The field is cleared before
            // executePendingTransactions, which then runs the commit at once instead of later.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // An empty list writes no array; restoreState then leaves mSavedState empty.
        if (!mSavedState.isEmpty()) {
            state.putParcelableArray("states", mSavedState.toArray(new Fragment.SavedState[mSavedState.size()]));
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            // Only fragments the manager still indexes can be put; e.g. a fragment at position 3
            // is stored under "f3".
            if (fragment != null && fragment.mIndex >= 0) {
                mFragmentManager.putFragment(state, "f" + i, fragment);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state == null) {
            return;
        }
        Bundle bundle = (Bundle) state;
        // Needed so the SavedState parcelables in the array can be rebuilt.
        bundle.setClassLoader(loader);
        // Both lists are rebuilt from the bundle alone, so stale entries from before are dropped.
        mSavedState.clear();
        mFragments.clear();
        Parcelable[] states = bundle.getParcelableArray("states");
        if (states != null) {
            for (Parcelable savedState : states) {
                mSavedState.add((Fragment.SavedState) savedState);
            }
        }
        for (String key : bundle.keySet()) {
            // Skips "states" and any other key; "f12" gives index 12.
            if (!key.startsWith("f")) {
                continue;
            }
            int index = Integer.parseInt(key.substring(1));
            Fragment fragment;
            try {
                fragment = mFragmentManager.getFragment(bundle, key);
            } catch (IllegalStateException e) {
                Log.w(TAG, "No fragment for key " + key, e);
                continue;
            }
            if (fragment != null) {
                while (mFragments.size() <= index) {
                    mFragments.add(null);
                }
                // Restored pages stay off the menu until setPrimaryItem picks the current one.
                fragment.setMenuVisibility(false);
                mFragments.set(index, fragment);
            }
        }
    }
}
