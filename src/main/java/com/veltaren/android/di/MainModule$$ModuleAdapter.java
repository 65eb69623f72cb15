/*
 * Registers MainModule with a Dagger 1 object graph. The constructor passes in the keys the graph
 * may inject and the module's flags, newModule creates the module, and getBindings puts one
 * binding per provider method into the graph's key map. Each binding is a small Provider that
 * holds the module and forwards get() to the matching provide method, so all four bindings share
 * the module instance passed to getBindings. Keys are plain strings: a fully qualified class name,
 * with $ before a nested class, names a provided type, and a "members/" prefix names a type whose
 * fields are injected.
 */
package com.veltaren.android.di;

import com.squareup.picasso.Picasso;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;

import dagger.internal.Binding;
import dagger.internal.ModuleAdapter;

import de.greenrobot.event.EventBus;

import java.util.Map;

import javax.inject.Provider;

/**
 * A manifest of {@link dagger.Module}s loaded from {@link com.veltaren.android.di.MainModule}.
 * <p/>
 * Modules list:
 * <ul>
 * <li>{@link com.veltaren.android.di.MainModule}
 * </ul>
 * <p/>
 * Entry points list:
 * <ul>
 * <li>{@link com.veltaren.android.activity.MainActivity}
 * <li>{@link com.veltaren.android.LoginActivity}
 * <li>{@link com.veltaren.android.MyCoursesFragment}
 * <li>{@link com.veltaren.android.DiscoverFragment}
 * <li>{@link com.veltaren.android.CourseDashboardActivity}
 * <li>{@link com.veltaren.android.LectureActivity}
 * <li>{@link com.veltaren.android.job.UpdateMyCourses}
 * <li>{@link com.veltaren.android.job.GetCourse}
 * <li>{@link com.veltaren.android.job.UpdateCurriculum}
 * <li>{@link com.veltaren.android.adapter.LectureListAdapter}
 * <li>{@link com.veltaren.android.adapter.MyCoursesAdapter}
 * <li>{@link com.veltaren.android.client.UdemyAPI.UdemyAPIClient}
 * <li>{@link com.veltaren.android.dao.CourseModel}
 * <li>{@link com.veltaren.android.dao.LectureModel}
 * <li>{@link com.veltaren.android.dao.UserModel}
 * <li>{@link com.veltaren.android.dao.AssetModel}
 * <li>{@link com.veltaren.android.dao.DiscoverStructureModel}
 * <li>{@link com.veltaren.android.dao.DBHelper}
 * <li>{@link com.veltaren.android.UdemyApplication}
 * <li>{@link de.greenrobot.event.EventBus}
 * <li>{@link com.veltaren.android.activity.BaseFragment}
 * <li>{@link com.veltaren.android.subview.LectureListFragment}
 * <li>{@link com.veltaren.android.subview.AboutCourseFragment}
 * <li>{@link com.veltaren.android.lecture.BaseLectureFragment}
 * <li>{@link com.veltaren.android.lecture.VideoLectureFragment}
 * <li>{@link com.veltaren.android.lecture.AudioLectureFragment}
 * <li>{@link com.veltaren.android.lecture.FileLectureFragment}
 * <li>{@link com.veltaren.android.lecture.ImportContentLectureFragment}
 * <li>{@link com.veltaren.android.lecture.VideoMashupLectureFragment}
 * <li>{@link com.veltaren.android.lecture.PDFLectureFragment}
 * <li>{@link com.veltaren.android.lecture.AssetNotSupportedLectureFragment}
 * <li>{@link com.veltaren.android.lecture.ArticleLectureFragment}
 * <li>{@link com.veltaren.android.subview.AboutLectureFragment}
 * <li>{@link com.veltaren.android.SplashActivity}
 * <li>{@link com.veltaren.android.client.LoginNetworkService}
 * <li>{@link com.veltaren.android.activity.LoginBaseActivity}
 * <li>{@link com.veltaren.android.LoginWalkthroughActivity}
 * <li>{@link com.veltaren.android.service.DownloadManager}
 * <li>{@link com.veltaren.android.dao.DownloadQueueModel}
 * <li>{@link com.veltaren.android.dao.OfflineProgressModel}
 * <li>{@link com.veltaren.android.job.ProgressUpdatedJob}
 * <li>{@link com.veltaren.android.job.LectureMarkCompleteJob}
 * <li>{@link com.veltaren.android.job.UpdateCourseProgress}
 * <li>{@link com.veltaren.android.SignupActivity}
 * <li>{@link com.veltaren.android.LogoutActivity}
 * <li>{@link com.veltaren.android.adapter.NavigationDrawerListAdapter}
 * <li>{@link com.veltaren.android.job.GetDiscoverStructureJob}
 * <li>{@link com.veltaren.android.job.GetCourseCategoriesJob}
 * <li>{@link com.veltaren.android.dao.CourseCategoryModel}
 * <li>{@link com.veltaren.android.subview.DiscoverListFragment}
 * <li>{@link com.veltaren.android.subview.InfiniteGridView}
 * <li>{@link com.veltaren.android.subview.CourseCategoryListFragment}
 * <li>{@link com.veltaren.android.job.GetDiscoverCoursesJob}
 * <li>{@link com.veltaren.android.adapter.DiscoverCourseListAdapter}
 * <li>{@link com.squareup.picasso.Picasso}
 * <li>{@link com.veltaren.android.CourseLandingActivity}
 * <li>{@link com.veltaren.android.receivers.ConnectivityBroadcastReceiver}
 * <li>{@link com.veltaren.android.lecture.AssetNotAvailableOfflineLectureFragment}
 * <li>{@link com.veltaren.android.subview.CourseLandingAboutCourseFragment}
 * <li>{@link com.veltaren.android.subview.CourseLandingAboutInstructorFragment}
 * <li>{@link com.veltaren.android.subview.CourseLandingLectureListFragment}
 * <li>{@link com.veltaren.android.dao.ReviewModel}
 * <li>{@link com.veltaren.android.job.UpdateReviewsJob}
 * <li>{@link com.veltaren.android.subview.CourseLandingReviewListFragment}
 * <li>{@link com.veltaren.android.adapter.ReviewListAdapter}
 * <li>{@link com.veltaren.android.job.SendMobileTrackingEventJob}
 * <li>{@link com.veltaren.android.SettingsActivity}
 * <li>{@link com.veltaren.android.adapter.NavigationDrawerListAdapter}
 * <li>{@link com.veltaren.android.job.EnrollCourseJob}
 * <li>{@link com.veltaren.android.adapter.CourseLandingAdapter}
 * <li>{@link com.veltaren.android.adapter.DiscoverAdapter}
 * <li>{@link com.veltaren.android.event.LectureCompletedEvent}
 * <li>{@link com.veltaren.android.job.JobExecuter}
 * <li>{@link com.veltaren.android.dao.ZombieDownloadModel}
 * <li>{@link com.veltaren.android.controller.PaymentController}
 * <li>{@link com.veltaren.android.job.EnrollPaidCourseJob}
 * <li>{@link com.veltaren.android.job.RestorePurchasesJob}
 * <li>{@link com.veltaren.android.adapter.LectureActivityAdapter}
 * <li>{@link com.veltaren.android.job.LectureViewedJob}
 * <li>{@link com.veltaren.android.MiniAppSettingsActivity}
 * <li>{@link com.veltaren.android.subview.AboutUdemyFragment}
 * <li>{@link com.veltaren.android.job.GetFullScreenBannerJob}
 * <li>{@link com.veltaren.android.subview.MyCoursesListFragment}
 * <li>{@link com.veltaren.android.adapter.MyCoursesFragmentAdapter}
 * <li>{@link com.veltaren.android.job.GetFraudUserJob}
 * </ul>
 *
 */
public final class MainModule$$ModuleAdapter extends ModuleAdapter<MainModule> {
  /**
   * Mirrors MainModule's injects list, in the same order, as key strings. Entries with the
   * "members/" prefix ask the graph to inject fields into instances created elsewhere, such as
   * activities, fragments and jobs. The single UdemyAPIClient entry has no prefix, so it uses the
   * same key that getBindings registers for that client's provider. A class added to the
   * annotation's injects list also needs its key here for this adapter to report it.
   */
  private static final String[] INJECTS = { "members/com.veltaren.android.activity.MainActivity", "members/com.veltaren.android.LoginActivity", "members/com.veltaren.android.MyCoursesFragment", "members/com.veltaren.android.DiscoverFragment", "members/com.veltaren.android.CourseDashboardActivity", "members/com.veltaren.android.LectureActivity", "members/com.veltaren.android.job.UpdateMyCourses", "members/com.veltaren.android.job.GetCourse", "members/com.veltaren.android.job.UpdateCurriculum", "members/com.veltaren.android.adapter.LectureListAdapter", "members/com.veltaren.android.adapter.MyCoursesAdapter", "com.veltaren.android.client.UdemyAPI$UdemyAPIClient", "members/com.veltaren.android.dao.CourseModel", "members/com.veltaren.android.dao.LectureModel", "members/com.veltaren.android.dao.UserModel", "members/com.veltaren.android.dao.AssetModel", "members/com.veltaren.android.dao.DiscoverStructureModel", "members/com.veltaren.android.dao.DBHelper", "members/com.veltaren.android.UdemyApplication", "members/de.greenrobot.event.EventBus", "members/com.veltaren.android.activity.BaseFragment", "members/com.veltaren.android.subview.LectureListFragment", "members/com.veltaren.android.subview.AboutCourseFragment", "members/com.veltaren.android.lecture.BaseLectureFragment", "members/com.veltaren.android.lecture.VideoLectureFragment", "members/com.veltaren.android.lecture.AudioLectureFragment", "members/com.veltaren.android.lecture.FileLectureFragment", "members/com.veltaren.android.lecture.ImportContentLectureFragment", "members/com.veltaren.android.lecture.VideoMashupLectureFragment", "members/com.veltaren.android.lecture.PDFLectureFragment", "members/com.veltaren.android.lecture.AssetNotSupportedLectureFragment", "members/com.veltaren.android.lecture.ArticleLectureFragment", "members/com.veltaren.android.subview.AboutLectureFragment", "members/com.veltaren.android.SplashActivity", "members/com.veltaren.android.client.LoginNetworkService", "members/com.veltaren.android.activity.LoginBaseActivity", "members/com.veltaren.android.LoginWalkthroughActivity", "members/com.veltaren.android.service.DownloadManager", "members/com.veltaren.android.dao.DownloadQueueModel", "members/com.veltaren.android.dao.OfflineProgressModel", "members/com.veltaren.android.job.ProgressUpdatedJob", "members/com.veltaren.android.job.LectureMarkCompleteJob", "members/com.veltaren.android.job.UpdateCourseProgress", "members/com.veltaren.android.SignupActivity", "members/com.veltaren.android.LogoutActivity", "members/com.veltaren.android.adapter.NavigationDrawerListAdapter", "members/com.veltaren.android.job.GetDiscoverStructureJob", "members/com.veltaren.android.job.GetCourseCategoriesJob", "members/com.veltaren.android.dao.CourseCategoryModel", "members/com.veltaren.android.subview.DiscoverListFragment", "members/com.veltaren.android.subview.InfiniteGridView", "members/com.veltaren.android.subview.CourseCategoryListFragment", "members/com.veltaren.android.job.GetDiscoverCoursesJob", "members/com.veltaren.android.adapter.DiscoverCourseListAdapter", "members/com.squareup.picasso.Picasso", "members/com.veltaren.android.CourseLandingActivity", "members/com.veltaren.android.receivers.ConnectivityBroadcastReceiver", "members/com.veltaren.android.lecture.AssetNotAvailableOfflineLectureFragment", "members/com.veltaren.android.subview.CourseLandingAboutCourseFragment", "members/com.veltaren.android.subview.CourseLandingAboutInstructorFragment", "members/com.veltaren.android.subview.CourseLandingLectureListFragment", "members/com.veltaren.android.dao.ReviewModel", "members/com.veltaren.android.job.UpdateReviewsJob", "members/com.veltaren.android.subview.CourseLandingReviewListFragment", "members/com.veltaren.android.adapter.ReviewListAdapter", "members/com.veltaren.android.job.SendMobileTrackingEventJob", "members/com.veltaren.android.SettingsActivity", "members/com.veltaren.android.adapter.NavigationDrawerListAdapter", "members/com.veltaren.android.job.EnrollCourseJob", "members/com.veltaren.android.adapter.CourseLandingAdapter", "members/com.veltaren.android.adapter.DiscoverAdapter", "members/com.veltaren.android.event.LectureCompletedEvent", "members/com.veltaren.android.job.JobExecuter", "members/com.veltaren.android.dao.ZombieDownloadModel", "members/com.veltaren.android.controller.PaymentController", "members/com.veltaren.android.job.EnrollPaidCourseJob", "members/com.veltaren.android.job.RestorePurchasesJob", "members/com.veltaren.android.adapter.LectureActivityAdapter", "members/com.veltaren.android.job.LectureViewedJob", "members/com.veltaren.android.MiniAppSettingsActivity", "members/com.veltaren.android.subview.AboutUdemyFragment", "members/com.veltaren.android.job.GetFullScreenBannerJob", "members/com.veltaren.android.subview.MyCoursesListFragment", "members/com.veltaren.android.adapter.MyCoursesFragmentAdapter", "members/com.veltaren.android.job.GetFraudUserJob", "members/com.veltaren.android.job.GetLecture", };
  /**
   * Empty, so this module requests static field injection for no class.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {};
  /**
   * Empty: the module includes no other modules, so every binding it adds comes from getBindings
   * below.
   */
  private static final Class<?>[] INCLUDES = {};

  public MainModule$$ModuleAdapter() {
    // Arguments follow Dagger 1's ModuleAdapter order: module class, injectable keys, static
    // injections, overrides = false (these bindings do not replace others with the same key),
    // includes, complete = true (every dependency must resolve inside this graph) and library =
    // false.
    super(com.veltaren.android.di.MainModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  /**
   * Used when the graph is built without a supplied module instance. MainModule declares no
   * fields, so a fresh instance provides exactly what any other instance would.
   */
  @Override public MainModule newModule() {
    return new MainModule();
  }

  /**
   * Each put's map key must equal the key string passed to that binding's constructor, or a lookup
   * by type will not find the binding. Map.put replaces an earlier binding stored under the same
   * key, so reusing a key here silently drops the first provider.
   */
  @Override public void getBindings(Map<String, Binding<?>> map, MainModule module) {
    // The $ marks UdemyAPIClient as a nested class of UdemyAPI. This matches the unprefixed entry
    // in INJECTS and the key in the binding's own constructor.
    map.put("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", new ProvideUdemyApiClientProvidesAdapter(module));
    map.put("com.veltaren.android.UdemyApplication", new ProvideUdemyApplicationProvidesAdapter(module));
    map.put("de.greenrobot.event.EventBus", new ProvideEventBusProvidesAdapter(module));
    map.put("com.squareup.picasso.Picasso", new ProvidePicassoProvidesAdapter(module));
  }

  /**
   * A {@link Binding} for {@link com.veltaren.android.client.UdemyAPI.UdemyAPIClient}.
   */
  public static final class ProvideUdemyApiClientProvidesAdapter extends Binding<UdemyAPI.UdemyAPIClient> implements Provider<UdemyAPI.UdemyAPIClient> {
    /**
     * Set once in the constructor. get() calls the provide method on this instance rather than on
     * a new module.
     */
    private final MainModule module;

    public ProvideUdemyApiClientProvidesAdapter(MainModule module) {
      // Arguments are the provide key, no members key (the graph injects no fields of this type
      // through this binding), singleton = true to match @Singleton on the provide method, and the
      // method name that Dagger reports when this binding cannot be satisfied.
      super("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", null, true, "com.veltaren.android.di.MainModule.provideUdemyApiClient()");
      this.module = module;
      // Applies the adapter's library = false flag to this one binding.
      setLibrary(false);
    }

    /**
     * Calls the module's provider directly, with no caching in this class. Because the binding is
     * marked singleton, the graph keeps the first result and hands that same client to every
     * injection point.
     */
    @Override public UdemyAPI.UdemyAPIClient get() {
      return module.provideUdemyApiClient();
    }
  }

  /**
   * A {@link Binding} for {@link com.veltaren.android.UdemyApplication}.
   */
  public static final class ProvideUdemyApplicationProvidesAdapter extends Binding<UdemyApplication> implements Provider<UdemyApplication> {
    private final MainModule module;

    public ProvideUdemyApplicationProvidesAdapter(MainModule module) {
      // Same layout as the client binding: provide key only, singleton, and the provide method
      // named for error reports.
      super("com.veltaren.android.UdemyApplication", null, true, "com.veltaren.android.di.MainModule.provideUdemyApplication()");
      this.module = module;
      setLibrary(false);
    }

    @Override public UdemyApplication get() {
      // Whatever the module returns on the graph's first request becomes the one UdemyApplication
      // that injected code receives.
      return module.provideUdemyApplication();
    }
  }

  /**
   * A {@link Binding} for {@link de.greenrobot.event.EventBus}.
   */
  public static final class ProvideEventBusProvidesAdapter extends Binding<EventBus> implements Provider<EventBus> {
    private final MainModule module;

    public ProvideEventBusProvidesAdapter(MainModule module) {
      // The key string is the EventBus class name and must match the key used for this binding in
      // getBindings.
      super("de.greenrobot.event.EventBus", null, true, "com.veltaren.android.di.MainModule.provideEventBus()");
      this.module = module;
      setLibrary(false);
    }

    @Override public EventBus get() {
      // The graph caches the bus from the first call, so every injected EventBus field in one
      // graph refers to the same object.
      return module.provideEventBus();
    }
  }

  /**
   * A {@link Binding} for {@link com.squareup.picasso.Picasso}.
   */
  public static final class ProvidePicassoProvidesAdapter extends Binding<Picasso> implements Provider<Picasso> {
    private final MainModule module;

    public ProvidePicassoProvidesAdapter(MainModule module) {
      // Singleton binding for the image loader, keyed by Picasso's class name, the same key used
      // in getBindings.
      super("com.squareup.picasso.Picasso", null, true, "com.veltaren.android.di.MainModule.providePicasso()");
      this.module = module;
      setLibrary(false);
    }

    @Override public Picasso get() {
      // The graph calls this the first time a Picasso is requested and then reuses the result for
      // every later injection.
      return module.providePicasso();
    }
  }
}
