package com.veltaren.android.dao.model;

import java.util.List;

/**
 * One page of discover, category or search courses; pagination may be absent.
 */
public class DiscoverRequest {
    private List<Course> courses;
    private Pagination pagination;

    public List<Course> getCourses() {
        return courses;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
