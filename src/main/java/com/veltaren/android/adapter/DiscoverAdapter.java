/*
 * Feeds a three-page discover pager. The first two pages are lists built from the first two
 * entries of a discover structure, and the third is a category list. The constructor falls back to
 * the model's initial structure when the given one has fewer than two entries, then builds titles
 * from those entries plus a string resource. setPrimaryItem keeps the last primary position and
 * sends an analytics event when a page whose title reads featured or on sale becomes current. The
 * adapter extends FragmentPagerAdapter, so the fragments it builds stay with the fragment manager.
 */
package com.veltaren.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.DiscoverStructureModel;
import com.veltaren.android.dao.model.DiscoverStructure;
import com.veltaren.android.subview.CourseCategoryListFragment;
import com.veltaren.android.subview.DiscoverListFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DiscoverAdapter extends FragmentPagerAdapter {
    @Inject
    UdemyApplication udemyApplication;

    @Inject
    DiscoverStructureModel discoverStructureModel;

    private List<String> titles;

    private DiscoverStructure discoverStructure;
    /**
     * Assigned only when getItem builds a new instance; FragmentPagerAdapter reuses fragments it
     * finds in the fragment manager without calling getItem again.
     */
    private DiscoverListFragment firstDiscoverListFragment;
    private DiscoverListFragment secondDiscoverListFragment;
    private CourseCategoryListFragment courseCategoryListFragment;
    private ViewPager viewPager;
    /**
     * -1 means no page has been primary yet, so the first page shown always counts as a change.
     */
    private int primaryPosition = -1;

    public DiscoverAdapter(FragmentManager fm) {
        super(fm);
    }

    public DiscoverAdapter(FragmentManager fm, DiscoverStructure discoverStructure, ViewPager viewPager) {
        super(fm);
        // Injection has to come first, because the fallback below uses discoverStructureModel.
        UdemyApplication.getObjectGraph().inject(this);
        this.discoverStructure = discoverStructure;
        // Example: a null structure, null data or data with one entry is replaced by the initial
        // structure. Entries beyond index 1 are never shown.
        if(this.discoverStructure == null ||
                this.discoverStructure.getData() == null ||
                this.discoverStructure.getData().size() < 2) {
            this.discoverStructure = discoverStructureModel.getInitialDiscoverStructure();
        }
        titles=new ArrayList<>();
        titles.add(this.discoverStructure.getData().get(0).getTitle().toUpperCase());
        titles.add(this.discoverStructure.getData().get(1).getTitle().toUpperCase());
        // The third title comes from a string resource read through the pager's resources; like
        // the first two, it is uppercased with the default locale.
        titles.add(viewPager.getResources().getString(R.string.categories).toUpperCase());

        this.viewPager=viewPager;

    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        // getCount is 3, so the default empty Fragment is reached only if the pager asks for a
        // position outside 0–2.
        switch (i) {
            case 0:
                fragment = firstDiscoverListFragment = new DiscoverListFragment();
                firstDiscoverListFragment.setArguments(DiscoverListFragment.createArgs(discoverStructure.getData().get(0)));
                break;
            case 1:
                fragment = secondDiscoverListFragment = new DiscoverListFragment();
                secondDiscoverListFragment.setArguments(DiscoverListFragment.createArgs(discoverStructure.getData().get(1)));
                break;
            case 2:
                fragment = courseCategoryListFragment = new CourseCategoryListFragment();
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this on every layout pass; the events are sent only when the page changes.
        if (position != primaryPosition) {
            primaryPosition = position;
            sendMixpanelEvents(position);
        }

    }

    private void sendMixpanelEvents(int position){

        // Only the two structure-backed pages can send an event; the categories page at position 2
        // sends nothing.
        if(position<2){

            // check to see which page user is active on for Mixpanel events
            if(discoverStructure.getData().get(position).getTitle().toUpperCase().equals("FEATURED")){
                udemyApplication.sendToMixpanel("View featured page", null);
            }
            else if(discoverStructure.getData().get(position).getTitle().toUpperCase().equals("ON SALE")){
                udemyApplication.sendToMixpanel("View on sale page", null);
            }
        }
    }

    @Override
    public int getCount() {
        // Always three: two structure titles plus the categories title.
        return titles.size();

    }

    @Override
    public CharSequence getPageTitle(int i) {
        return titles.get(i);
    }


}
