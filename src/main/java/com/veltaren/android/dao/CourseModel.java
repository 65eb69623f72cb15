/*
 * Stores courses through greenDAO and keeps their lectures, owners and recently viewed list in
 * step with server data, handing lecture and user writes to LectureModel and UserModel. Curriculum
 * updates, the my-courses list and logout wrap their writes in runInTx, so lectures, users and the
 * course row are written together. Change detection compares stored and incoming signature()
 * values, so unchanged rows are not rewritten. The my-courses set is a flag plus a sort order on
 * the course row, read back by getMyCourses. The recent list is a fixed set of twelve position
 * keys in a private shared preferences file.
 */
package com.veltaren.android.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.CourseDao;
import com.veltaren.android.dao.model.CourseProgress;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.dao.model.User;
import com.veltaren.android.helper.Perf;
import com.veltaren.android.service.DownloadManager;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CourseModel extends BaseModel<Course, Long> {

    private final DBHelper dbHelper;
    private final CourseDao courseDao;
    private final UserModel userModel;
    private final LectureModel lectureModel;
    /**
     * Rebuilt and replaced on every getMyCourses call.
     */
    private Query<Course> myCoursesQuery;

    /**
     * Number of slots in the recent-courses preferences, keyed "0" to "11".
     */
    public static final int RECENT_COURSE_COUNT = 12;

    @Inject DownloadManager downloadManager;
    @Inject ZombieDownloadModel zombieDownloadModel;
    @Inject UdemyApplication udemyApplication;

    @Inject
    CourseModel(DBHelper dbHelper, LectureModel lectureModel, UserModel userModel) {
        super(dbHelper.getDaoSession().getCourseDao());
        this.dbHelper = dbHelper;
        this.userModel = userModel;
        this.lectureModel = lectureModel;
        this.courseDao = dbHelper.getDaoSession().getCourseDao();
        // Fills the @Inject fields from the application's object graph while the object is being
        // constructed, so that graph must already exist the first time this model is created.
        UdemyApplication.getObjectGraph().inject(this);
    }

    public void setCourseWithCurriculum(final Course course) {
        //Logic to determine if the Course's curriculum has changed.
        //Determining diff between newly downloaded course lectures and old course lectures.
        //course is the new version.
        final Course stored = getCourse(course.getId());
        // With no stored row, a bare course holding only the id stands in for the old state. It
        // has no next lecture or owner, so neither is treated as changed below.
        final Course curr = stored != null ? stored : new Course(course.getId());
        final List<Lecture> updatedLectures = new ArrayList<>();
        final List<Lecture> deletedLectures = new ArrayList<>();

        //Maps to track lectures by IDs.
        final HashMap<Long, Lecture> newMap = new HashMap<>();
        final HashMap<Long, Lecture> oldMap = new HashMap<>();
        //Get total count of Zombie download records.
        final long zCount = zombieDownloadModel.getTotalZombieCount();

        //Adding the old curriculum.
        for (Lecture lecture : lectureModel.getCurriculum(course.getId())) {
            oldMap.put(lecture.getId(), lecture);
        }

        for (Lecture lecture : course.getCurriculum()) {
            newMap.put(lecture.getId(), lecture);
        }

        // Example: stored lectures 1, 2, 3 and incoming 2, 3, 4, with lecture 3 edited, give
        // updated [3, 4] here and deleted [1] in the next loop. Lecture 2 is left alone unless its
        // stored asset lacks an update time.
        for (Long lectureId : newMap.keySet()) {
            boolean lectureUpdated = false;
            if (oldMap.containsKey(lectureId)) {
                Lecture old = oldMap.get(lectureId);
                Lecture niu = newMap.get(lectureId);
                // A stored asset with no update time cannot be compared, so the lecture is
                // rewritten regardless of signatures.
                if (old.getAsset() != null && old.getAsset().getUpdatedAt() == null) {
                    //Handling edge case of the asset's updated_at attribute being null... Considering this changed.
                    lectureUpdated = true;
                } else if (old.signature() != niu.signature()) {
                    lectureUpdated = true;
                }
            } else {
                lectureUpdated = true;
            }
            if (lectureUpdated) {
                updatedLectures.add(newMap.get(lectureId));
            }
        }

        for (Long lectureId : oldMap.keySet()) {
            //Handles deleted lecture case.
            if (!newMap.containsKey(lectureId)) {
                deletedLectures.add(oldMap.get(lectureId));
            }
        }

        //Handling the upserting of next lecture
        if (course.getNextLecture() != null) {
            // The next lecture is added only when both the old and the new one exist and their
            // signatures differ. A course that had no next lecture stored adds nothing here.
            if (curr.getNextLecture() != null && (curr.getNextLecture().signature() != course.getNextLecture().signature())) {
                updatedLectures.add(course.getNextLecture());
            }
        }

        // The course row itself is saved only inside this transaction, so when no lecture was
        // added, changed or removed, the incoming course is not written by this method.
        if (deletedLectures.size() != 0 || updatedLectures.size() != 0) {
            runInTx(new Runnable() {
                @Override
                public void run() {
                    for (Lecture lecture : deletedLectures) {
                        lectureModel.delete(lecture);
                    }
                    if (updatedLectures.size() > 0) {
                        lectureModel.saveLectures(updatedLectures);
                    }
                    if (course.getOwner() != null && curr.getOwner() != null && curr.getOwner().signature() != course.getOwner().signature()) {
                        // The cached owner is rewritten only when both versions have an owner and
                        // their signatures differ.
                        userModel.saveUser(course.getCachedOwner());
                    }
                    _save(course);
                }
            });
        }

        if (zCount > 0) {
            //Restoring zombie downloads for the lectures of the new curriculum.
            for (Lecture lecture : course.getCurriculum()) {
                // Every lecture-type item of the new curriculum is passed on, whether or not it
                // changed.
                if (lecture.isTypeLecture()) {
                    downloadManager.restoreZombieDownloadForLecture(lecture);
                }
            }
        }
    }

    public Course getCourse(Long courseId) {
        // setCourseWithCurriculum and saveCourses treat a null result here as no stored course.
        return load(courseId);
    }

    /**
     * Set course as my course and store to DB.
     * @param courses
     */
    public void setMyCourses(final List<Course> courses) {
        Perf p = new Perf("setMyCourses");
        final List<Lecture> allLectures = new ArrayList<>();
        final List<User> owners = new ArrayList<>();

        // Read before any flag changes, so it reflects the my-courses set as it was last stored.
        List<Course> preExistingCourses = getMyCourses();

        final HashMap<Long, Course> newMap = new HashMap<>();
        final HashMap<Long, Course> oldMap = new HashMap<>();

        final List<Course> allCourses = new ArrayList<>();

        // Sort order is 1-based in list order: courses [A, B, C] get 1, 2, 3, and getMyCourses
        // later returns them in that order.
        int index = 1;
        for (Course course : courses) {
            course.setSortOrder(index++);
            newMap.put(course.getId(), course);
        }

        for (Course course : preExistingCourses) {
            oldMap.put(course.getId(), course);
        }

        for (Course course : courses) {
            boolean courseUpdated = false;
            // The flag is set on every incoming course, but only new or changed courses are
            // collected for saving.
            course.setIsMyCourse(true);
            if (oldMap.containsKey(course.getId())) {
                Course c = oldMap.get(course.getId());
                if (course.signature() != c.signature()) {
                    courseUpdated = true;
                }
            } else {
                courseUpdated = true;
            }

            if (courseUpdated) {
                if (course.getNextLecture() != null) {
                    allLectures.add(course.getNextLecture());
                    // Missing foreign-key ids are filled from the attached objects, so the saved
                    // row references the lecture and owner saved alongside it.
                    if (course.getNextLectureId() == null) {
                        course.setNextLectureId(course.getNextLecture().getId());
                    }
                }
                if (course.getOwner() != null) {
                    owners.add(course.getOwner());
                    if (course.getOwnerId() == null) {
                        course.setOwnerId(course.getOwner().getId());
                    }
                }
                allCourses.add(course);
            }

        }

        //Handle deleted courses
        for (Course c : preExistingCourses) {
            if (!newMap.containsKey(c.getId())) {
                c.setIsMyCourse(false);
                allCourses.add(c);
            }
        }
        p.logStep("pre-process");

        // If all of the lectures, owners and courses are unchanged, don't do any transaction at all.
        if (allLectures.size() == 0 && owners.size() == 0 && allCourses.size() == 0) {
            p.logStep("done");
            return;
        }

        runInTx(new Runnable() {
            @Override public void run() {
                Perf p = new Perf("transaction");
                p.logStep("get previous courses");
                p.logStep("pre-process");
                // Lectures and owners are written before the courses that reference them.
                lectureModel.saveLectures(allLectures);
                p.logStep("save-lectures of " + allLectures.size());
                userModel.saveUsers(owners);
                p.logStep("save-owners of " + owners.size());
                _saveAll(allCourses);
                p.logStep("save courses of " + courses.size());
            }
        });
        p.logStep("done");
    }

    /**
     * Updated course is saved to Database.
     * @param course
     */
    public void saveMyCourse(final Course course) {
        runInTx(new Runnable() {
            @Override
            public void run() {
                // Writes the attached next lecture, the owner and the course in one transaction,
                // with no signature check.
                if (course.getNextLecture() != null) {
                    lectureModel.saveLecture(course.getNextLecture());
                }
                if (course.getOwner() != null) {
                    userModel.saveUser(course.getOwner());
                }
                _save(course);
            }
        });
    }

    /**
     * Get my courses predicated on the isMyCourse property.
     * @return
     */
    public List<Course> getMyCourses() {
        // Returns only courses flagged as mine, ordered by the sort order that setMyCourses
        // writes.
        myCoursesQuery = courseDao.queryBuilder()
                .where(CourseDao.Properties.IsMyCourse.eq(true))
                .orderAsc(CourseDao.Properties.SortOrder)
                .build();
        return myCoursesQuery.list();
    }

    /**
     * Gets my courses that have downloaded lectures.
     */
    public List<Course> getMyCoursesWithOfflineContent() {
        // Filters the freshly queried list in place and keeps its order.
        List<Course> courses = getMyCourses();
        Iterator<Course> it = courses.iterator();
        while (it.hasNext()) {
            Course c = it.next();
            // If the course has no downloaded lectures, remove it.
            if (!c.hasDownloadedLectures()) {
                it.remove();
            }
        }
        return courses;
    }

    /**
     * On logout, unmarks my courses, resets their lectures' progress and deletes all users.
     */
    public void logout() {
        runInTx(new Runnable() {
            @Override public void run() {
                // Queried inside the transaction, so the unmarking and resets apply to the set as
                // stored at this point.
                List<Course> myCourses = getMyCourses();
                for (Course course : myCourses) {
                    course.setIsMyCourse(false);
                    List<Lecture> lectures = course.getCurriculum();
                    for (Lecture lecture : lectures) {
                        lecture.setProgressStatus(null);
                        lecture.setProgressStatusUpdate(null);
                        // Playback positions are reset to zero, while both progress status fields
                        // become null.
                        lecture.setStartPosition(0);
                        lecture.setStartPositionUpdate(0);
                    }
                    saveCourse(course);
                    lectureModel.saveLectures(lectures);
                }
                // Removes every stored user, not only course owners.
                userModel.deleteAll();
            }
        });
    }

    @Override
    protected Long resolveKey(Course course) {
        return course.getId();
    }

    /**
     * Sets the course progress, such as progress status for lectures
     * and next_lecture for the course.
     * @param courseId
     * @param courseProgress
     */
    public void setCourseProgress(Long courseId, CourseProgress courseProgress) {
        // Nothing is written when the course is not stored locally.
        final Course course = load(courseId);
        if (course != null) {
            if (courseProgress.getLectures_progress() != null) {
                List<Lecture> lecturesToWriteToDatabase = new ArrayList<>();
                //Course progress returns a hashmap where key is lecture id.  Iterating through
                //lectures and comparing these statuses to local ones.
                for (Long lectureId : courseProgress.getLectures_progress().keySet()) {
                    // Lectures missing locally are skipped, because requiresUpsert stays false for
                    // them.
                    Lecture lectureToUpdate = lectureModel.load(lectureId);
                    Map<String, String> lectureProgress = courseProgress.
                            getLectures_progress().get(lectureId);
                    boolean requiresUpsert = false;
                    if (lectureToUpdate != null) {
                        // The status is compared as a string from the progress map, and a missing
                        // local status always counts as changed.
                        if (lectureToUpdate.getProgressStatus() == null || !lectureToUpdate.getProgressStatus().equals(lectureProgress.get("status"))) {
                            requiresUpsert = true;
                            lectureToUpdate.setProgressStatus(lectureProgress.get("status"));
                        }
                        // The completion ratio arrives as a string and is parsed here; a missing
                        // or non-numeric value throws NumberFormatException.
                        if (lectureToUpdate.getCompletionRatio() == null || !lectureToUpdate.getCompletionRatio().equals(new Integer(lectureProgress.get("completionRatio")))) {
                            requiresUpsert = true;
                            lectureToUpdate.setCompletionRatio(new Integer(lectureProgress.get("completionRatio")));
                        }
                    }
                    if (requiresUpsert) {
                        lecturesToWriteToDatabase.add(lectureToUpdate);
                    }
                }
                if (lecturesToWriteToDatabase.size() > 0) {
                    // Lecture changes are saved outside the transaction that later writes the
                    // course.
                    lectureModel.saveLectures(lecturesToWriteToDatabase);
                }
            }

            if (courseProgress.getNext_lecture() == null) {
                //When there is no next lecture, the last curriculum item
                //of type lecture is set as the next lecture.
                List<Lecture> lectures = course.getCurriculum();
                // Scans backwards: for items [a, b, c] where only a and b are lectures, b becomes
                // the next lecture. If no item is a lecture, the next lecture stays as stored.
                for (int i = lectures.size() - 1; i >= 0; i--) {
                    Lecture lec = lectures.get(i);
                    if (lec.isTypeLecture()) {
                        course.setNextLectureId(lec.getId());
                        course.setNextLecture(lec);
                        break;
                    }
                }
            }
            else {
                // Both the id and the attached object are set, so the saved row and the in-memory
                // course agree.
                course.setNextLectureId(courseProgress.getNext_lecture().getId());
                course.setNextLecture(courseProgress.getNext_lecture());
            }
            //Updating the new course record.
            runInTx(new Runnable() {
                @Override
                public void run() {
                    _save(course);
                }
            });
        }
    }

    public void saveCourses(List<Course> courses) {
        for (Course course : courses) {
            // Each course is looked up and saved on its own, without a surrounding transaction,
            // and a matching signature skips the write.
            Course local = load(course.getId());
            // If the course is the same don't save it.
            if (local != null && local.signature() == course.signature()) {
                continue;
            }
            _save(course);
        }
    }

    public void saveCourse(Course course) {
        _save(course);
    }

    /**
     * Get recently viewed course from shared prefs
     * @param context
     * @return
     */
    public List<Course> getRecentCourses(Context context) {
        List<Course> recentlySeenCourses = new ArrayList<Course>();
        SharedPreferences prefs = context.getSharedPreferences("UdemyRecentCourses", Context.MODE_PRIVATE);
        for (int i = 0; i < RECENT_COURSE_COUNT; i++) {
            // Slot keys are the position strings "0" to "11"; a missing key reads as 0 and is
            // skipped.
            long courseId = prefs.getLong(Integer.toString(i), 0);
            if (0 != courseId) {
                Course course = load(new Long(courseId));
                // Courses no longer stored, or no longer marked as mine, are left out of the
                // result, but their slots stay in preferences until the next write.
                if (null != course && course.getIsMyCourse()) {
                    recentlySeenCourses.add(course);
                }
            }
        }

        // With no valid slot, falls back to the first twelve courses in sort order and stores
        // them. Example: with 20 courses, slots 0 to 11 get the first 12.
        if (0 == recentlySeenCourses.size()) {
            recentlySeenCourses =  getMyCourses();
            recentlySeenCourses = recentlySeenCourses.subList(0,
                    recentlySeenCourses.size() > RECENT_COURSE_COUNT ? RECENT_COURSE_COUNT : recentlySeenCourses.size());
            addRecentCoursesToSharedPreferences(context, recentlySeenCourses);
        }

        return recentlySeenCourses;
    }

    /**
     * Called on model to register a Course the user has seen
     * @param context
     * @param course
     */
    public void setCourseVisited(Context context, Course course) {
        //fetch existing list
        List<Course> recentlySeenCourses = getRecentCourses(context);

        //check if course exists already
        boolean courseAlreadyListed = false;
        // A course already in the list is removed, so it moves to the front instead of appearing
        // twice.
        Iterator<Course> iterator = recentlySeenCourses.iterator();
        while (iterator.hasNext()) {
            Course presentCourse = iterator.next();
            if (presentCourse.getId().equals(course.getId())) {
                iterator.remove();
                courseAlreadyListed = true;
                break;
            }
        }

        //remove last element, insert new course at beginning;
        if (!courseAlreadyListed && recentlySeenCourses.size() >= RECENT_COURSE_COUNT) {
            // The loop has run to the end here, so the iterator's last returned element is the
            // list's final course. Removing it keeps the list at twelve.
            iterator.remove();
        }

        // Example: with twelve entries and a new course X, the last entry is dropped and X takes
        // slot 0. Revisiting the course in slot 5 moves it to slot 0 and shifts slots 0 to 4 down
        // by one.
        recentlySeenCourses.add(0, course);

        addRecentCoursesToSharedPreferences(context, recentlySeenCourses);
    }

    /**
     *  Encode recently seen courses into shared prefs
     * @param context Namespace context
     * @param recentCourses List<Courses> object
     */
    private void addRecentCoursesToSharedPreferences(Context context, List<Course> recentCourses) {
        SharedPreferences prefs = context.getSharedPreferences("UdemyRecentCourses", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Positions up to the list size are written; higher keys left from a longer earlier list
        // are removed, so they read back as empty slots.
        for (int i = 0; i < recentCourses.size(); i++) {
            editor.putLong(Integer.toString(i), recentCourses.get(i).getId());
        }
        for (int i = recentCourses.size(); i < RECENT_COURSE_COUNT; i++) {
            editor.remove(Integer.toString(i));
        }
        // commit writes synchronously, so the new order is stored before the method returns.
        editor.commit();
    }
}
