/*
 * Injects the API client, course model and event bus into GetCourse, then defers to the
 * LifecycleBoundJob members binding for inherited fields. attach must run first so that each
 * binding field is set. getDependencies lists all four bindings as field-injection dependencies.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class GetCourse$$InjectAdapter extends Binding<GetCourse> implements MembersInjector<GetCourse> {
  private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
  private Binding<CourseModel> courseModel;
  private Binding<EventBus> eventBus;
  private Binding<LifecycleBoundJob> supertype;

  public GetCourse$$InjectAdapter() {
    // Members-only binding: GetCourse takes a course id in its constructor, so this binding never
    // constructs one.
    super(null, "members/com.veltaren.android.job.GetCourse", NOT_SINGLETON, GetCourse.class);
  }

  @Override
  public void attach(Linker linker) {
    udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", GetCourse.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", GetCourse.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", GetCourse.class, getClass().getClassLoader());
    supertype = (Binding<LifecycleBoundJob>) linker.requestBinding("members/com.veltaren.android.job.LifecycleBoundJob", GetCourse.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApi);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(GetCourse object) {
    object.udemyApi = udemyApi.get();
    object.courseModel = courseModel.get();
    object.eventBus = eventBus.get();
    // Inherited LifecycleBoundJob fields are filled after the three local ones.
    supertype.injectMembers(object);
  }
}
