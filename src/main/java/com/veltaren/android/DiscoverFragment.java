/*
 * Shows a tabbed pager of discover content. When the view is created, a background task fetches
 * the structure from the injected model; render then builds the adapter, links the pager to the
 * tab indicator, restores any saved page and swaps the progress bar for the content. A second task
 * reads a one-shot tab index from shared preferences, deletes it, and moves the pager to that tab.
 * The current page is kept in savedCurrentPage across view destruction and in the saved bundle
 * across state loss, and render uses it once and then resets it.
 */
package com.veltaren.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.MainActivity;
import com.veltaren.android.activity.SafeAsyncTask;
import com.veltaren.android.adapter.DiscoverAdapter;
import com.veltaren.android.dao.DiscoverStructureModel;
import com.veltaren.android.dao.model.DiscoverStructure;
import com.viewpagerindicator.TabPageIndicator;

import javax.inject.Inject;

public class DiscoverFragment extends BaseFragment implements MainActivity.MainActivityFragment {

    private static final String EXTRA_CURRENT_PAGE = "current_page";
    /**
     * Sentinel for "no page to restore"; render checks savedCurrentPage > -1, so page 0 still
     * counts as a saved page.
     */
    private static final int SAVED_CURRENT_PAGE_NAN = -1;

    @Inject DiscoverStructureModel discoverStructureModel;

    private ViewPager viewPager;
    private TabPageIndicator tabPageIndicator;
    private int currentPage;
    /**
     * Page to select on the next render, set by onDestroyView or onViewStateRestored. As an int
     * field it starts at 0, so the first render selects page 0 and then resets it to the sentinel.
     */
    private int savedCurrentPage;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_discover, container, false);
    }

    @Override protected void viewCreated(View view, Bundle savedInstanceState) {
        // The structure is fetched off the main thread, and render runs only once the result
        // arrives. If the fetch fails, a toast tells so, render is never called and viewPager
        // stays null.
        new GetDiscoveryStructureTask().execute();
    }

    @Override public String getFragmentTitle(Context context) {
        return context.getResources().getString(R.string.title_activity_discover);
    }

    @Override public boolean isSearchEnabled() {
        return true;
    }

    @Override public boolean isInSearchMode() {
        return false;
    }

    @Override public boolean isDrawerEnabled() {
        return true;
    }

    private void render(DiscoverStructure discoverStructure) {
        viewPager = (ViewPager) getView().findViewById(R.id.discoverViewPager);
        /* Get the progressBar from the layout xml to disappear when loaded */
        final ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.discoverProgressBar);
        tabPageIndicator = (TabPageIndicator) getView().findViewById(R.id.discoverTabPageIndicator);

        DiscoverAdapter discoverAdapter = new DiscoverAdapter(getChildFragmentManager(), discoverStructure, viewPager);
        // Keeps two pages on each side of the current one alive, so nearby tab fragments are not
        // torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(discoverAdapter);
        // The indicator reads its tabs from the pager's adapter, so it is linked only after
        // setAdapter has run.
        tabPageIndicator.setViewPager(viewPager);
        // For example, a restored page of 3 selects item 3 and is then reset to -1, so a later
        // render does not force that tab again.
        if (savedCurrentPage > SAVED_CURRENT_PAGE_NAN) {
            viewPager.setCurrentItem(savedCurrentPage);
            savedCurrentPage = SAVED_CURRENT_PAGE_NAN;
        }

        /* When data is arriving, hide the progress bar and show the fragment content views */
        viewPager.setVisibility(View.VISIBLE);
        tabPageIndicator.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        /* See if we need to navigate somewhere in the structure. */
        new SafeAsyncTask<Integer>(this) {
            @Override protected Integer onSafeRun() throws Throwable {

                SharedPreferences prefs = UdemyApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                int index = 0;
                // If the key is missing or its value fails to parse, index stays 0, which
                // onSafeResult ignores because it needs index > 0.
                if (prefs.getString("open_index", null) != null) {
                    try {
                        index = Integer.valueOf(prefs.getString("open_index", "-2")); // Default unused: the key was checked above
                    }
                    catch (Throwable e) { }
                }

                /* Delete the stored data, so that we navigate one time only */
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // The key is removed even when parsing failed, so a bad value is not read again on
                // the next render.
                prefsEditor.remove("open_index");
                prefsEditor.commit();

                return index;
            }

            @Override protected void onSafeResult(Integer index) {
                // By the time the result arrives, render may not have set up the pager; the null
                // and visibility checks skip navigation in that case.
                if ((viewPager != null) && (viewPager.getVisibility() == View.VISIBLE)) {
                    // For example, a stored "2" with five pages selects item 1, while "0" or "6"
                    // leave the pager unchanged.
                    if ((index > 0) && (index <= viewPager.getAdapter().getCount())) { // Stored index is 1-based
                        viewPager.setCurrentItem(index - 1);
                    }
                }
            }

            // Failures of the preference lookup are dropped, leaving the pager on the page render
            // chose.
            @Override protected void onSafeThrowable(Throwable t) { }
        }.execute();
    }

    private class GetDiscoveryStructureTask extends SafeAsyncTask<DiscoverStructure> {

        public GetDiscoveryStructureTask() {
            super(DiscoverFragment.this);
        }

        @Override protected DiscoverStructure onSafeRun() throws Throwable {
            return discoverStructureModel.getDiscoverStructure();
        }

        @Override protected void onSafeResult(DiscoverStructure discoverStructure) {
            render(discoverStructure);
        }

        @Override protected void onSafeThrowable(Throwable throwable) {
            Toast.makeText(getActivity(), "could not get discover structure: " + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If render never ran because the fetch is pending or failed, nothing is stored, and a
        // restore falls back to the sentinel.
        if (viewPager != null) {
            outState.putInt(EXTRA_CURRENT_PAGE, viewPager.getCurrentItem());
        }
    }

    @Override public void onDestroyView() {
        // When the view is destroyed save the current page not to lose it
        if (viewPager != null) {
            // A later render on a recreated view then reselects this tab, even when no bundle is
            // passed.
            savedCurrentPage = viewPager.getCurrentItem();
        }
        super.onDestroyView();
    }

    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A bundle without the key yields the sentinel, so no page is forced.
            savedCurrentPage = savedInstanceState.getInt(EXTRA_CURRENT_PAGE, SAVED_CURRENT_PAGE_NAN);
        }
    }
}
