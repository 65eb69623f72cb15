/*
 * Carries one page of course ids together with the query it answers: path, category name, search
 * key, page, page size and total.
 */
package com.veltaren.android.event;

/**
 * Ids of one fetched page of discover, category or search courses, in the server's order.
 */
public class DiscoveryCoursesUpdatedEvent {
    private final Long[] courseIds;
    private final String path;
    private final String categoryName;
    private final String searchKey;
    private final int page;
    private final int pageSize;
    private final int total;

    public DiscoveryCoursesUpdatedEvent(Long[] courseIds, String path, String categoryName, String searchKey,
                                        int page, int pageSize, int total) {
        // The array reference is stored, not copied, so later changes by the sender show through
        // getCourseIds.
        this.courseIds = courseIds;
        this.path = path;
        this.categoryName = categoryName;
        this.searchKey = searchKey;
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
    }

    public Long[] getCourseIds() {
        return courseIds;
    }

    public String getPath() {
        return path;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    /**
     * total is the figure the caller passed; nothing here checks it against the array length.
     */
    public int getTotal() {
        return total;
    }
}
