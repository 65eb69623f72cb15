package com.veltaren.android.dao.model;

/**
 * An entity that can take the non-null fields of another instance of its type.
 */
public interface SupportsUpdate<T> {

    void updateNotNull(T other);
}
