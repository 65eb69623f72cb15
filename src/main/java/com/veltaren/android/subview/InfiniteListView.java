package com.veltaren.android.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.veltaren.android.util.IInfiniteAbstractListView;

/**
 * ListView that stores the page counter its fragment compares against to load more items.
 */
public class InfiniteListView extends ListView implements IInfiniteAbstractListView {

    private int currentPage;

    public InfiniteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
