/*
 * Thin subclass that forwards its three constructors to CourseCategoryBase and implements
 * SupportsUpdate for CourseCategory.
 */
package com.veltaren.android.dao.model;

public class CourseCategory extends CourseCategoryBase implements SupportsUpdate<CourseCategory> {

    public CourseCategory() {
        super();
    }

    public CourseCategory(Long id) {
        super(id);
    }

    public CourseCategory(Long id, String title) {
        super(id, title);
    }
}
