// Stands in for the greenDAO fork's CachesViewData: an entity that caches related objects for views.
package de.greenrobot.dao;

public interface CachesViewData {

    void cacheViewData();

    void refreshDirtyData();
}
