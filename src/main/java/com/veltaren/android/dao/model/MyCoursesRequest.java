package com.veltaren.android.dao.model;

import java.util.List;

/**
 * The courses the user is enrolled in, with the pagination of the request.
 */
public class MyCoursesRequest {
    private List<Course> courses;
    private Pagination pagination;

    public List<Course> getCourses() {
        return courses;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
