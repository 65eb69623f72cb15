/*
 * Fetches discover courses from the API in one of three ways: a raw discover path, a category or a
 * search term. It saves the returned courses through CourseModel inside runSyncDbBlock, then posts
 * a DiscoveryCoursesUpdatedEvent that carries only the course IDs and the page numbers. The
 * constructor used sets either path or categoryName and searchKey, and onSafeRun chooses the
 * request from those fields together with page and pageSize. The transient collaborators are left
 * out of Java serialization and are set by the inject adapter after construction.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.DiscoverRequest;
import com.veltaren.android.dao.model.Pagination;
import com.veltaren.android.event.DiscoveryCoursesUpdatedEvent;
import com.veltaren.android.helper.MixpanelHelper;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class GetDiscoverCoursesJob extends LifecycleBoundJob {

    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient EventBus                eventBus;
    @Inject transient UdemyApplication        udemyApplication;
    @Inject transient CourseModel             courseModel;

    String path;
    int    page;
    int    pageSize;
    String categoryName;
    String searchKey;

    public GetDiscoverCoursesJob(String path) {
        this(path, 0, 0);
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onAdded() {
        // do nothing

    }

    public GetDiscoverCoursesJob(String path, int page, int pageSize) {
        // The group key is the path behind the discover prefix, so path "featured" gives
        // "dfeatured".
        super(true, Groups.discover(path));
        this.path = path;
        this.page = page;
        this.pageSize = pageSize;
    }

    public GetDiscoverCoursesJob(String categoryName, String searchKey, int page, int pageSize) {
        // Both parts are joined even when one is null, so categoryName "Design" with no search key
        // gives the group "dDesign_null".
        super(true, Groups.discover(categoryName + "_" + searchKey));
        this.categoryName = categoryName;
        this.searchKey = searchKey;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected void onSafeRun() throws Exception {
        DiscoverRequest discoverRequest;

        List<Course> courses = new ArrayList<>();
        Pagination pagination;
        // A zero page and a zero pageSize select the unpaginated path request, whichever
        // constructor built the job. Otherwise a non-blank category wins over a search key, and
        // the paginated path request is the fallback.
        if (page == 0 && pageSize == 0) {
            discoverRequest = udemyApi.getDiscoverCourses(path);
        } else if (StringUtils.isNotBlank(categoryName)) {
            udemyApplication.sendToMixpanel("View category page", MixpanelHelper.getCategoryParameters(categoryName));
            discoverRequest = udemyApi.getPaginatedCategoryCourses(categoryName, pageSize, page);
        } else if (StringUtils.isNotBlank(searchKey)) {
            try {
                udemyApplication.sendToMixpanel("View search page", MixpanelHelper.getSearchParameters(searchKey));
                // Apostrophes get a backslash before URL encoding, so "it's" becomes "it\'s" and
                // is sent as "it%5C%27s".
                String encodedQuery = searchKey.replaceAll("'", "\\\\'");
                discoverRequest = udemyApi.getPaginatedSearchCourses(URLEncoder.encode(encodedQuery, "UTF-8"), pageSize, page);
            } catch (Throwable t) {
                pagination = new Pagination(1, 15, 0);
                eventBus.post(new DiscoveryCoursesUpdatedEvent(
                        new Long[0],
                        path,
                        categoryName,
                        searchKey,
                        pagination.getPage(),
                        pagination.getPageSize(),
                        pagination.getTotal()));
                return;
            }
        } else {
            discoverRequest = udemyApi.getPaginatedDiscoverCourses(path, pageSize, page);
        }

        courses = discoverRequest.getCourses();
        pagination = discoverRequest.getPagination();
        // Without pagination from the server, the list is treated as one full page: 12 courses
        // give page 1, page size 12 and total 12.
        if (pagination == null) {
            pagination = new Pagination();
            pagination.setPage(1);
            pagination.setPageSize(courses.size());
            pagination.setTotal(courses.size());
        }

        final List<Course> finalCourses = courses;
        // Saving is handed to runSyncDbBlock before the event is posted, so the posted IDs refer
        // to rows this job has already passed to the model.
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                courseModel.saveCourses(finalCourses);
            }
        });

        // IDs keep the order of the returned list.
        Long[] courseIds = new Long[courses.size()];
        int i = 0;
        for (Course course : courses) {
            courseIds[i++] = course.getId();
        }
        eventBus.post(new DiscoveryCoursesUpdatedEvent(
                courseIds,
                path,
                categoryName,
                searchKey,
                pagination.getPage(),
                pagination.getPageSize(),
                pagination.getTotal()));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }
}
