/*
 * Fills the injected fields of an UpdateReviewsJob that already exists. This adapter does not
 * implement Provider and passes no provide key, so the graph can inject into instances built
 * elsewhere but cannot create them. That fits UpdateReviewsJob, which only has a constructor
 * taking course id, page and page size. attach must run before injectMembers, because it sets the
 * bindings that injectMembers reads.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.dao.ReviewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * A Dagger injection adapter for loading the dependencies
 * of {@link UpdateReviewsJob}.
 */
public final class UpdateReviewsJob$$InjectAdapter extends Binding<UpdateReviewsJob>
    implements MembersInjector<UpdateReviewsJob> {
  private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
  private Binding<ReviewModel> reviewModel;
  private Binding<CourseModel> courseModel;
  private Binding<EventBus> eventBus;
  private Binding<LifecycleBoundJob> supertype;

  public UpdateReviewsJob$$InjectAdapter() {
    // The null provide key means the only registration is under the "members/" key.
    super(null, "members/com.veltaren.android.job.UpdateReviewsJob", false, UpdateReviewsJob.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", UpdateReviewsJob.class, getClass().getClassLoader());
    reviewModel = (Binding<ReviewModel>) linker.requestBinding("com.veltaren.android.dao.ReviewModel", UpdateReviewsJob.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", UpdateReviewsJob.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", UpdateReviewsJob.class, getClass().getClassLoader());
    // This is the superclass's members binding, so LifecycleBoundJob's own fields are filled on
    // this same object.
    supertype = (Binding<LifecycleBoundJob>) linker.requestBinding("members/com.veltaren.android.job.LifecycleBoundJob", UpdateReviewsJob.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a set of @Inject-annotated members for injection at runtime.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings are members dependencies, since the job is never built through injection.
    injectMembersBindings.add(udemyApi);
    injectMembersBindings.add(reviewModel);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Used internally inject the dependencies of @Inject-annotated members at runtime.
   */
  @Override
  public void injectMembers(UpdateReviewsJob object) {
    // The four fields declared on UpdateReviewsJob are set first, and the superclass binding then
    // fills the inherited fields.
    object.udemyApi = udemyApi.get();
    object.reviewModel = reviewModel.get();
    object.courseModel = courseModel.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
