/*
 * Declares the application's Dagger 1 module. The injects list names every class that may receive
 * field injection from this graph, and four singleton provide methods supply the API client, the
 * application object, the event bus and the Picasso image loader. The graph reaches these methods
 * through MainModule$$ModuleAdapter, whose key strings and injects entries mirror what is declared
 * here. Because every provider is @Singleton, all injected fields of one of these types within one
 * graph receive the same instance.
 */
package com.veltaren.android.di;

import com.squareup.picasso.Picasso;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.CourseLandingActivity;
import com.veltaren.android.DiscoverFragment;
import com.veltaren.android.LectureActivity;
import com.veltaren.android.LoginActivity;
import com.veltaren.android.LoginWalkthroughActivity;
import com.veltaren.android.LogoutActivity;
import com.veltaren.android.MiniAppSettingsActivity;
import com.veltaren.android.MyCoursesFragment;
import com.veltaren.android.SettingsActivity;
import com.veltaren.android.SignupActivity;
import com.veltaren.android.SplashActivity;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.activity.LoginBaseActivity;
import com.veltaren.android.activity.MainActivity;
import com.veltaren.android.adapter.CourseLandingAdapter;
import com.veltaren.android.adapter.DiscoverAdapter;
import com.veltaren.android.adapter.DiscoverCourseListAdapter;
import com.veltaren.android.adapter.LectureActivityAdapter;
import com.veltaren.android.adapter.LectureListAdapter;
import com.veltaren.android.adapter.MyCoursesAdapter;
import com.veltaren.android.adapter.MyCoursesFragmentAdapter;
import com.veltaren.android.adapter.NavigationDrawerListAdapter;
import com.veltaren.android.adapter.ReviewListAdapter;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.AssetModel;
import com.veltaren.android.dao.CourseCategoryModel;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.DBHelper;
import com.veltaren.android.dao.DiscoverStructureModel;
import com.veltaren.android.dao.DownloadQueueModel;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.OfflineProgressModel;
import com.veltaren.android.dao.ReviewModel;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.dao.ZombieDownloadModel;
import com.veltaren.android.event.LectureCompletedEvent;
import com.veltaren.android.job.EnrollCourseJob;
import com.veltaren.android.job.EnrollPaidCourseJob;
import com.veltaren.android.job.GetCourse;
import com.veltaren.android.job.GetCourseCategoriesJob;
import com.veltaren.android.job.GetDiscoverCoursesJob;
import com.veltaren.android.job.GetDiscoverStructureJob;
import com.veltaren.android.job.GetFraudUserJob;
import com.veltaren.android.job.GetFullScreenBannerJob;
import com.veltaren.android.job.GetLecture;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.job.LectureMarkCompleteJob;
import com.veltaren.android.job.LectureViewedJob;
import com.veltaren.android.job.ProgressUpdatedJob;
import com.veltaren.android.job.RestorePurchasesJob;
import com.veltaren.android.job.SendMobileTrackingEventJob;
import com.veltaren.android.job.UpdateCourseProgress;
import com.veltaren.android.job.UpdateCurriculum;
import com.veltaren.android.job.UpdateMyCourses;
import com.veltaren.android.job.UpdateReviewsJob;
import com.veltaren.android.lecture.ArticleLectureFragment;
import com.veltaren.android.lecture.AssetNotAvailableOfflineLectureFragment;
import com.veltaren.android.lecture.AssetNotSupportedLectureFragment;
import com.veltaren.android.lecture.AudioLectureFragment;
import com.veltaren.android.lecture.BaseLectureFragment;
import com.veltaren.android.lecture.FileLectureFragment;
import com.veltaren.android.lecture.ImportContentLectureFragment;
import com.veltaren.android.lecture.PDFLectureFragment;
import com.veltaren.android.lecture.VideoLectureFragment;
import com.veltaren.android.lecture.VideoMashupLectureFragment;
import com.veltaren.android.receivers.ConnectivityBroadcastReceiver;
import com.veltaren.android.service.DownloadManager;
import com.veltaren.android.subview.AboutCourseFragment;
import com.veltaren.android.subview.AboutLectureFragment;
import com.veltaren.android.subview.AboutUdemyFragment;
import com.veltaren.android.subview.CourseCategoryListFragment;
import com.veltaren.android.subview.CourseLandingAboutCourseFragment;
import com.veltaren.android.subview.CourseLandingAboutInstructorFragment;
import com.veltaren.android.subview.CourseLandingLectureListFragment;
import com.veltaren.android.subview.CourseLandingReviewListFragment;
import com.veltaren.android.subview.DiscoverListFragment;
import com.veltaren.android.subview.InfiniteGridView;
import com.veltaren.android.subview.LectureListFragment;
import com.veltaren.android.subview.MyCoursesListFragment;

import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

@dagger.Module(
        injects = {
                MainActivity.class,
                LoginActivity.class,
                MyCoursesFragment.class,
                DiscoverFragment.class,
                CourseDashboardActivity.class,
                LectureActivity.class,
                UpdateMyCourses.class,
                GetCourse.class,
                UpdateCurriculum.class,
                LectureListAdapter.class,
                MyCoursesAdapter.class,
                UdemyAPI.UdemyAPIClient.class,
                CourseModel.class,
                LectureModel.class,
                UserModel.class,
                AssetModel.class,
                DiscoverStructureModel.class,
                DBHelper.class,
                UdemyApplication.class,
                EventBus.class,
                BaseFragment.class,
                LectureListFragment.class,
                AboutCourseFragment.class,
                BaseLectureFragment.class,
                VideoLectureFragment.class,
                AudioLectureFragment.class,
                FileLectureFragment.class,
                ImportContentLectureFragment.class,
                VideoMashupLectureFragment.class,
                PDFLectureFragment.class,
                AssetNotSupportedLectureFragment.class,
                ArticleLectureFragment.class,
                AboutLectureFragment.class,
                SplashActivity.class,
                LoginNetworkService.class,
                LoginBaseActivity.class,
                LoginWalkthroughActivity.class,
                DownloadManager.class,
                DownloadQueueModel.class,
                OfflineProgressModel.class,
                ProgressUpdatedJob.class,
                LectureMarkCompleteJob.class,
                UpdateCourseProgress.class,
                SignupActivity.class,
                LogoutActivity.class,
                NavigationDrawerListAdapter.class,
                GetDiscoverStructureJob.class,
                GetCourseCategoriesJob.class,
                CourseCategoryModel.class,
                DiscoverListFragment.class, InfiniteGridView.class,
                CourseCategoryListFragment.class,
                GetDiscoverCoursesJob.class,
                DiscoverCourseListAdapter.class,
                Picasso.class,
                CourseLandingActivity.class,
                ConnectivityBroadcastReceiver.class,
                AssetNotAvailableOfflineLectureFragment.class,
                CourseLandingAboutCourseFragment.class,
                CourseLandingAboutInstructorFragment.class,
                CourseLandingLectureListFragment.class,
                ReviewModel.class,
                UpdateReviewsJob.class,
                CourseLandingReviewListFragment.class,
                ReviewListAdapter.class,
                SendMobileTrackingEventJob.class,
                SettingsActivity.class,
                NavigationDrawerListAdapter.class,
                EnrollCourseJob.class,
                CourseLandingAdapter.class,
                DiscoverAdapter.class,
                LectureCompletedEvent.class,
                JobExecuter.class,
                ZombieDownloadModel.class,
                PaymentController.class,
                EnrollPaidCourseJob.class,
                RestorePurchasesJob.class,
                LectureActivityAdapter.class,
                LectureViewedJob.class,
                MiniAppSettingsActivity.class,
                AboutUdemyFragment.class,
                GetFullScreenBannerJob.class,
                MyCoursesListFragment.class,
                MyCoursesFragmentAdapter.class,
                GetFraudUserJob.class,
                GetLecture.class
        })
public class MainModule {

    // @Singleton makes the graph call this method at most once per graph and reuse the value, so
    // the static factory's result is fixed after the first injection.
    @Provides
    @Singleton
    public UdemyAPI.UdemyAPIClient provideUdemyApiClient() {
        // Delegates to UdemyAPI's static accessor, so injected code and code calling
        // getUdemyAPIClient directly start from the same source. After the first request, the
        // graph keeps its own reference to the returned client.
        return UdemyAPI.getUdemyAPIClient();
    }

    @Provides
    @Singleton
    public UdemyApplication provideUdemyApplication() {
        // Bridges the application object into the graph through its static accessor. The graph
        // captures the value at its first request and hands that same object to every later
        // injection.
        return UdemyApplication.getInstance();
    }

    @Provides
    @Singleton
    public EventBus provideEventBus() {
        // EventBus.getDefault returns the library's process-wide default bus. Injected classes and
        // any code that calls getDefault directly therefore post to and receive from the same bus.
        return EventBus.getDefault();
    }

    @Provides
    @Singleton
    public Picasso providePicasso() {
        // Picasso.with returns the library's shared default instance and builds it from the given
        // context on first use. Passing the application object, rather than an activity, ties that
        // instance to the application's lifetime.
        return Picasso.with(UdemyApplication.getInstance());
    }
}
