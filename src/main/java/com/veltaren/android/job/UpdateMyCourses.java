/*
 * Refreshes the user's course list from the API into CourseModel and reports the outcome on the
 * EventBus. onSafeRun reads the stored courses to choose between a prefetch of 10 courses and a
 * full fetch, and stops quietly if the bearer token is blank. It then either posts a zero-state
 * event, or saves the list, loads curriculum for course ids held in a SharedPreferences string
 * set, and posts an update event. On failure, unless the error passes isNotAuthException, it
 * queues a retry built with requiresNetwork true and posts a failure event.
 */
package com.veltaren.android.job;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.MyCoursesRequest;
import com.veltaren.android.event.MyCoursesUpdatedEvent;
import com.veltaren.android.event.MyCoursesZeroStateEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class UpdateMyCourses extends LifecycleBoundJob {
    /**
     * Fixed at construction: the public constructor gives USER_FACING, and the retry in onSafeRun,
     * which passes true, gives SYNC.
     */
    private final Priority priority;
    @Inject transient EventBus eventBus;
    @Inject transient CourseModel courseModel;
    @Inject UdemyApplication udemyApplication;
    @Inject transient JobExecuter jobExecuter;
    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;

    public UpdateMyCourses() {
        this(false);
    }

    protected UpdateMyCourses(boolean requiresNetwork) {
        super(requiresNetwork, Groups.COURSES);
        priority = requiresNetwork ? Priority.SYNC : Priority.USER_FACING;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onSafeRun() throws Exception {
        // A value of -1 survives only if the API call throws before a count is read, and it is
        // then sent in the failure event.
        int totalCourseCount = -1;
        boolean isPrefetched = false;
        try {
            long beforeDoingAPICall = System.nanoTime();
            List<Course> myCoursesSaved = courseModel.getMyCourses();
            List<Course> myCourses;
            // With no stored courses only the first 10 are fetched; for example, a total of 25
            // sets isPrefetched to true, while a total of 7 leaves it false.
            if (myCoursesSaved.size() == 0) {
                MyCoursesRequest myCoursesRequest =
                    udemyApi.prefetchMyCourses(10);
                myCourses = myCoursesRequest.getCourses();
                totalCourseCount = myCoursesRequest.getPagination().getTotal();
                isPrefetched = totalCourseCount > 10;
            } else {
                MyCoursesRequest myCoursesRequest = udemyApi.getMyCourses();
                myCourses = myCoursesRequest.getCourses();
                // A full fetch reports its own list size as the total, and isPrefetched stays
                // false.
                totalCourseCount = myCourses.size();
            }
            // The token is checked only after the network call, so with a blank token the result
            // is dropped: nothing is written and no event is posted.
            if (StringUtils.isBlank(UdemyAPIConstants.bearerToken)) {
                return;
            }
            // An empty result posts the zero-state event without writing, so the stored list is
            // left as it was.
            if (myCourses.size() == 0) {
                eventBus.post(new MyCoursesZeroStateEvent());
            } else {
                long beforeDoingDatabaseOp = System.nanoTime();
                L.d("PERF api call took %.4f ms", (beforeDoingDatabaseOp - beforeDoingAPICall)/1000000.0);
                // The anonymous Runnable can only capture a final variable, so the list is bound
                // to one here.
                final List<Course> list = myCourses;
                runSyncDbBlock(new Runnable() {
                    @Override
                    public void run() {
                        courseModel.setMyCourses(list);
                    }
                });
                long beforeDoingWebSetup = System.nanoTime();
                L.d("PERF writing to disk took %.4f ms", (beforeDoingWebSetup - beforeDoingDatabaseOp)/1000000.0);
                final SharedPreferences settings = udemyApplication.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                try {
                    // The work below runs only when this key is present; its value is a set of
                    // course ids kept as strings.
                    if (settings.contains("com.veltaren.android.sa.learnPythonProgrammi.offline_ready")) {
                        // The ids are turned into strings so they can be compared directly with
                        // the stored string set.
                        Set<String> myCourseIdSet = new HashSet<String>();
                        for (Course course: myCourses) {
                            myCourseIdSet.add(course.getId().toString());
                        }
                        // Work on a copy; the set returned by SharedPreferences must not be modified
                        Set<String> storedIds = settings.getStringSet("com.veltaren.android.sa.learnPythonProgrammi.offline_ready", null);
                        Set<String> offlineReadyIds = storedIds != null ? new HashSet<String>(storedIds) : null;
                        if (offlineReadyIds != null && offlineReadyIds.size() > 0) {
                            final List<Course> offlineReadyCourses = new ArrayList<Course>();

                            Iterator<String> offlineReadyIdsIterator = offlineReadyIds.iterator();
                            while (offlineReadyIdsIterator.hasNext()) {
                                String offlineReadyId = offlineReadyIdsIterator.next();
                                // Only ids in the fresh list are fetched and removed; for example,
                                // a stored set of {1, 2, 5} with courses 1 and 2 fetches both and
                                // writes back {5}.
                                if (myCourseIdSet.contains(offlineReadyId)) {
                                    // A stored id that is not numeric makes Long.valueOf throw,
                                    // which sends control to the inner catch block, where the
                                    // whole key is removed.
                                    Course course = udemyApi.getCourseDetails(Long.valueOf(offlineReadyId));
                                    offlineReadyCourses.add(course);
                                    offlineReadyIdsIterator.remove();
                                }
                            }
                            if (offlineReadyCourses.size() > 0) {
                                // All details are fetched before this single database block, so no
                                // network call happens inside it.
                                runSyncDbBlock(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (Course course : offlineReadyCourses) {
                                            courseModel.setCourseWithCurriculum(course);
                                        }
                                    }
                                });
                            }
                            // Ids that did not match the current list are kept for a later run,
                            // and the key is removed once none remain.
                            if (offlineReadyIds.size() > 0) {
                                settings.edit().putStringSet("com.veltaren.android.sa.learnPythonProgrammi.offline_ready", offlineReadyIds).commit();
                            } else {
                                settings.edit().remove("com.veltaren.android.sa.learnPythonProgrammi.offline_ready").commit();
                            }
                        } else {
                            // A null or empty stored set leaves nothing to process, so the key is
                            // cleared.
                            settings.edit().remove("com.veltaren.android.sa.learnPythonProgrammi.offline_ready").commit();
                        }
                    }
                } catch (Throwable t) {
                    L.e(t);
                    settings.edit().remove("com.veltaren.android.sa.learnPythonProgrammi.offline_ready").commit();
                }
                eventBus.post(new MyCoursesUpdatedEvent(true, isPrefetched, totalCourseCount));
            }
        } catch (Throwable t) {
            L.e(t);
            // Not-auth errors neither requeue nor post an event; any other failure queues a
            // network-bound retry and posts a failure event.
            if (!isNotAuthException(t)) {
                // Only the retry uses the network-requiring constructor, so it runs at SYNC
                // priority; a not-auth error neither retries nor posts an event.
                jobExecuter.addJob(new UpdateMyCourses(true));
                eventBus.post(new MyCoursesUpdatedEvent(false, isPrefetched, totalCourseCount));
            }
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Uses the same not-auth rule as onSafeRun's catch block, so auth failures are never rerun.
        return !isNotAuthException(throwable);
    }
}
