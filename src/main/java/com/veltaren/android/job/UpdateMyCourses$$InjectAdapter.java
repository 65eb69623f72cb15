/*
 * Creates UpdateMyCourses instances and fills their injected fields for Dagger's runtime object
 * graph. The linker calls attach first to resolve one binding per dependency, and get and
 * injectMembers depend on those fields being set. getDependencies reports all six bindings as
 * members-injection dependencies. get builds a job with the no-argument constructor and hands it
 * to injectMembers, which sets the five fields declared on UpdateMyCourses and then lets the
 * LifecycleBoundJob binding fill the inherited ones.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger injection adapter for loading the dependencies
 * of {@link UpdateMyCourses}.
 */
public final class UpdateMyCourses$$InjectAdapter extends Binding<UpdateMyCourses>
    implements Provider<UpdateMyCourses>, MembersInjector<UpdateMyCourses> {
  private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
  private Binding<CourseModel> courseModel;
  private Binding<EventBus> eventBus;
  private Binding<JobExecuter> jobExecuter;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<LifecycleBoundJob> supertype;

  public UpdateMyCourses$$InjectAdapter() {
    // The first key lets the graph provide new instances, and the "members/" key lets it inject
    // into existing ones; the false singleton flag means each get call builds a new job.
    super("com.veltaren.android.job.UpdateMyCourses", "members/com.veltaren.android.job.UpdateMyCourses", false, UpdateMyCourses.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", UpdateMyCourses.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", UpdateMyCourses.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", UpdateMyCourses.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", UpdateMyCourses.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", UpdateMyCourses.class, getClass().getClassLoader());
    // This requests the superclass's members-injection binding rather than a provider, so it only
    // fills the fields of the job passed to it and never creates a separate LifecycleBoundJob.
    supertype = (Binding<LifecycleBoundJob>) linker.requestBinding("members/com.veltaren.android.job.LifecycleBoundJob", UpdateMyCourses.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally retrieve a set of @Inject-annotated members for injection at runtime.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and getBindings is left untouched, because nothing
    // is passed through a constructor; get uses the no-argument constructor.
    injectMembersBindings.add(udemyApi);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UpdateMyCourses get() {
    UpdateMyCourses result = new UpdateMyCourses();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally inject the dependencies of @Inject-annotated members at runtime.
   */
  @Override
  public void injectMembers(UpdateMyCourses object) {
    object.udemyApi = udemyApi.get();
    object.courseModel = courseModel.get();
    object.eventBus = eventBus.get();
    object.jobExecuter = jobExecuter.get();
    object.udemyApplication = udemyApplication.get();
    // The superclass fields are filled after this class's own fields, so injection is finished
    // only when this call returns.
    supertype.injectMembers(object);
  }

}
