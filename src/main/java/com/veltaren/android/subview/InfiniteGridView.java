package com.veltaren.android.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.veltaren.android.dao.model.DiscoverStructure;
import com.veltaren.android.util.IInfiniteAbstractListView;

/**
 * GridView that also stores a page number through IInfiniteAbstractListView, so list and grid can
 * be driven alike. DiscoverListFragment compares this number with its own to tell whether a page
 * is still loading.
 */
public class InfiniteGridView extends GridView implements IInfiniteAbstractListView{

	private int currentPage;
	private DiscoverStructure discoverStructure;

	public InfiniteGridView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public InfiniteGridView(Context context) {
		super(context);
	}

	public InfiniteGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public int getCurrentPage () {
		return currentPage;
	}

	@Override
	public void setCurrentPage (int currentPage) {
		// Only stored; it changes nothing about what the grid shows.
		this.currentPage = currentPage;
	}


}
