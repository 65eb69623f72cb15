package com.veltaren.android.dao.model;

/**
 * An object that links its related objects to their ids once it has been parsed.
 */
public interface PostProcessed {

    void postProcess();
}
