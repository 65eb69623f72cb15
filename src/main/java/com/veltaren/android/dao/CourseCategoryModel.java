/*
 * Stores course categories and replaces the stored set with a new list. Rows whose id is absent
 * from the list are deleted one by one, then the whole list goes through the merging save of
 * BaseModel.
 */
package com.veltaren.android.dao;

import com.veltaren.android.dao.model.CourseCategory;
import com.veltaren.android.dao.model.CourseCategoryDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CourseCategoryModel extends BaseModel<CourseCategory, Long> {
    private final CourseCategoryDao courseCategoryDao;

    @Inject
    protected CourseCategoryModel(DBHelper dbHelper) {
        super(dbHelper.getDaoSession().getCourseCategoryDao());
        this.courseCategoryDao = dbHelper.getDaoSession().getCourseCategoryDao();
    }

    @Override
    protected Long resolveKey(CourseCategory courseCategory) {
        return courseCategory.getId();
    }

    /**
     * Stored categories whose id is missing from updatedCategoryList are deleted, and the list is
     * saved. Returns false only when rows were already stored and none were deleted; otherwise
     * true is returned.
     */
    public boolean saveCourseCategories(List<CourseCategory> updatedCategoryList) {
        boolean isUpdated = false;
        boolean oldDataExists = true;
        List<CourseCategory> olderCategoryList = courseCategoryDao.queryBuilder().list();
        // With an empty table nothing is deleted and true is returned. Example: stored ids 1, 2, 3
        // and a new list 2, 3, 4 delete row 1 and return true; a new list 1, 2, 3, 4 deletes
        // nothing and returns false.
        if(olderCategoryList.size() > 0) {
            Map<Long, CourseCategory> newCategoryMap = new HashMap<>();
            for(CourseCategory courseCategory :  updatedCategoryList) {
                newCategoryMap.put(courseCategory.getId(), courseCategory);
            }
            for (Iterator<CourseCategory> iterator = olderCategoryList.iterator(); iterator.hasNext(); ) {
                CourseCategory courseCategory = iterator.next();
                if(!newCategoryMap.containsKey(courseCategory.getId())) {
                    isUpdated = true;
                    // These deletes run outside the shared write lock and separately from the
                    // insert in _saveAll.
                    courseCategoryDao.delete(courseCategory);
                }
            }
            if(!isUpdated) {
                oldDataExists = false;
            }
        }
        _saveAll(updatedCategoryList);
        return oldDataExists;
    }

    public List<CourseCategory> getCourseCategories() {
        return courseCategoryDao.queryBuilder().list();
    }
}
