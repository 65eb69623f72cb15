/*
 * Holds a course category's stored id and title with plain accessors and an empty onBeforeSave
 * hook, and merges another instance in through updateNotNull.
 */
package com.veltaren.android.dao.model;

/**
 * Stored course category fields.
 */
public abstract class CourseCategoryBase implements SupportsUpdate<CourseCategory> {

    protected Long id;
    protected String title;

    public CourseCategoryBase() {
    }

    public CourseCategoryBase(Long id) {
        this.id = id;
    }

    public CourseCategoryBase(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public void onBeforeSave() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies only the non-null fields of other, so a partial update keeps existing values; passing
     * this itself does nothing, and other must not be null.
     */
    @Override
    public void updateNotNull(CourseCategory other) {
        if (this != other) {
            if (other.id != null) {
                id = other.id;
            }
            if (other.title != null) {
                title = other.title;
            }
        }
    }
}
