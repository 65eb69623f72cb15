/*
 * Dagger binding that builds CourseLandingReviewListFragment objects and fills their injected
 * fields. The linker first calls attach, which looks up bindings for the four field types and for
 * BaseFragment's members; get and injectMembers read those bindings, so attach must run before
 * either of them. get creates a fragment with its no-argument constructor and passes it to
 * injectMembers. injectMembers sets this class's four fields, then hands the object to the
 * superclass binding.
 */
package com.veltaren.android.subview;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.ReviewModel;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that provides CourseLandingReviewListFragment instances and injects their members.
 */
public final class CourseLandingReviewListFragment$$InjectAdapter extends Binding<CourseLandingReviewListFragment>
        implements Provider<CourseLandingReviewListFragment>, MembersInjector<CourseLandingReviewListFragment> {
  /**
   * Each stays null until attach runs.
   */
  private Binding<JobExecuter> jobExecuter;
  private Binding<CourseModel> courseModel;
  private Binding<ReviewModel> reviewModel;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<BaseFragment> supertype;

  public CourseLandingReviewListFragment$$InjectAdapter() {
    // The first key provides whole fragment instances and the second injects members only; false
    // marks it as not a singleton, so each get call builds a new fragment.
    super("com.veltaren.android.subview.CourseLandingReviewListFragment", "members/com.veltaren.android.subview.CourseLandingReviewListFragment", false, CourseLandingReviewListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", CourseLandingReviewListFragment.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", CourseLandingReviewListFragment.class, getClass().getClassLoader());
    reviewModel = (Binding<ReviewModel>) linker.requestBinding("com.veltaren.android.dao.ReviewModel", CourseLandingReviewListFragment.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", CourseLandingReviewListFragment.class, getClass().getClassLoader());
    // The "members/" key asks for BaseFragment's field injector, not a provider, so inherited
    // @Inject fields are filled too.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", CourseLandingReviewListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Registers any possible runtime dependencies (eg superclass fields) with the specified set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set and none into getBindings, because the fragment is built
    // with no constructor arguments.
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(reviewModel);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully injected instance of the class this Provider is associated with.
   */
  @Override
  public CourseLandingReviewListFragment get() {
    CourseLandingReviewListFragment result = new CourseLandingReviewListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields annotated with @Inject
   */
  @Override
  public void injectMembers(CourseLandingReviewListFragment object) {
    object.jobExecuter = jobExecuter.get();
    object.courseModel = courseModel.get();
    object.reviewModel = reviewModel.get();
    object.udemyApplication = udemyApplication.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }

}
