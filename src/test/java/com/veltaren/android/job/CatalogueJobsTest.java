package com.veltaren.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseCategoryModel;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.ReviewModel;
import com.veltaren.android.dao.model.Course;
import com.veltaren.android.dao.model.Lecture;
import com.veltaren.android.event.CourseCategoriesUpdatedEvent;
import com.veltaren.android.event.CourseUpdatedEvent;
import com.veltaren.android.event.CurriculumUpdatedEvent;
import com.veltaren.android.event.DiscoveryCoursesUpdatedEvent;
import com.veltaren.android.event.FullScreenBannerReceivedEvent;
import com.veltaren.android.event.ReviewsUpdatedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogueJobsTest {
    private JobTestSupport jobs;

    @Before
    public void setUp() {
        jobs = new JobTestSupport();
    }

    @After
    public void tearDown() {
        jobs.close();
    }

    @Test
    public void discoverCategoriesAndSearchStoreCoursesAndPostTheirIds() throws Exception {
        Course course = UdemyApplication.get(CourseModel.class).getCourse(jobs.discoverCourseIds(0)[0]);
        assertNotNull(course);

        jobs.run(new GetCourseCategoriesJob(), CourseCategoriesUpdatedEvent.class, e -> true);
        final String category = UdemyApplication.get(CourseCategoryModel.class).getCourseCategories().get(0).getTitle();
        DiscoveryCoursesUpdatedEvent byCategory = jobs.run(new GetDiscoverCoursesJob(category, null, 1, 15),
                DiscoveryCoursesUpdatedEvent.class, e -> category.equals(e.getCategoryName()));
        assertTrue(byCategory.getCourseIds().length > 0 && byCategory.getTotal() >= byCategory.getCourseIds().length);

        final String word = course.getTitle().split(" ")[0];
        DiscoveryCoursesUpdatedEvent bySearch = jobs.run(new GetDiscoverCoursesJob(null, word, 1, 15),
                DiscoveryCoursesUpdatedEvent.class, e -> word.equals(e.getSearchKey()));
        assertTrue(java.util.Arrays.asList(bySearch.getCourseIds()).contains(course.getId()));
    }

    @Test
    public void courseCurriculumReviewsAndLectureAreStoredForTheirCourse() throws Exception {
        final long courseId = jobs.discoverCourseIds(0)[0];
        jobs.run(new GetCourse(courseId), CourseUpdatedEvent.class, e -> e.courseId == courseId);
        assertFalse(UdemyApplication.get(LectureModel.class).getCurriculum(courseId).isEmpty());

        jobs.run(new UpdateCurriculum(courseId), CurriculumUpdatedEvent.class, e -> e.courseId == courseId);
        Lecture lecture = UdemyApplication.get(LectureModel.class).getCurriculum(courseId).stream()
                .filter(Lecture::isTypeLecture).findFirst().get();

        CourseUpdatedEvent updated = jobs.run(new GetLecture(lecture.getId()), CourseUpdatedEvent.class, e -> true);
        assertEquals(courseId, updated.courseId);

        ReviewsUpdatedEvent reviews = jobs.run(new UpdateReviewsJob(courseId, 1, 10),
                ReviewsUpdatedEvent.class, e -> e.getCourseId().equals(courseId));
        Course course = UdemyApplication.get(CourseModel.class).getCourse(courseId);
        assertEquals(reviews.getPagination().getTotal() > 0,
                !UdemyApplication.get(ReviewModel.class).getReviewsForCourse(course).isEmpty());
    }

    @Test
    public void bannerIsPosted() throws Exception {
        UdemyApplication.getInstance().setOpenCount(5);
        FullScreenBannerReceivedEvent banner = jobs.run(new GetFullScreenBannerJob(), FullScreenBannerReceivedEvent.class, e -> true);
        assertNotNull(banner.getFullscreenBanner().getImg());
    }
}
