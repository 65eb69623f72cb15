package com.veltaren.android.util;

/**
 * A list or grid that keeps the number of pages loaded into it.
 */
public interface IInfiniteAbstractListView {
    int getCurrentPage();

    void setCurrentPage(int currentPage);
}
