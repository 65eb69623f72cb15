/*
 * Pairs one page of reviews with its Pagination; no setter or constructor is declared to fill
 * either field.
 */
package com.veltaren.android.dao.model;

import java.util.List;

/**
 * One page of a course's reviews.
 */
public class ReviewRequest {
    private List<Review> data;
    private Pagination pagination;

    public List<Review> getData() {
        return data;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
