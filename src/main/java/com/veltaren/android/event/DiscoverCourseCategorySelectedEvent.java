/*
 * Carries one category name, kept exactly as passed, so it may be null.
 */
package com.veltaren.android.event;

public class DiscoverCourseCategorySelectedEvent {
    private final String categoryName;

    public DiscoverCourseCategorySelectedEvent(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
