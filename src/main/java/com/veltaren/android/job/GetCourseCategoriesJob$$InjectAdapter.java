/*
 * Creates GetCourseCategoriesJob instances and injects them for a Dagger 1 object graph. Unlike
 * the other job adapters, it registers a provide key and implements Provider, because the job has
 * a no-argument constructor: get builds a new job and runs injectMembers on it. attach resolves
 * the three field bindings and the UdemyBaseJob members binding, and must run before get or
 * injectMembers.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseCategoryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class GetCourseCategoriesJob$$InjectAdapter extends Binding<GetCourseCategoriesJob> implements Provider<GetCourseCategoriesJob>, MembersInjector<GetCourseCategoriesJob> {
  private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
  private Binding<CourseCategoryModel> courseCategoryModel;
  private Binding<EventBus> eventBus;
  private Binding<UdemyBaseJob> supertype;

  public GetCourseCategoriesJob$$InjectAdapter() {
    // The first key lets the graph hand out the job itself; the second serves members injection.
    // NOT_SINGLETON gives a fresh job on every get.
    super("com.veltaren.android.job.GetCourseCategoriesJob", "members/com.veltaren.android.job.GetCourseCategoriesJob", NOT_SINGLETON, GetCourseCategoriesJob.class);
  }

  @Override
  public void attach(Linker linker) {
    udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", GetCourseCategoriesJob.class, getClass().getClassLoader());
    courseCategoryModel = (Binding<CourseCategoryModel>) linker.requestBinding("com.veltaren.android.dao.CourseCategoryModel", GetCourseCategoriesJob.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", GetCourseCategoriesJob.class, getClass().getClassLoader());
    supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", GetCourseCategoriesJob.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApi);
    injectMembersBindings.add(courseCategoryModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public GetCourseCategoriesJob get() {
    GetCourseCategoriesJob result = new GetCourseCategoriesJob();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GetCourseCategoriesJob object) {
    object.udemyApi = udemyApi.get();
    object.courseCategoryModel = courseCategoryModel.get();
    object.eventBus = eventBus.get();
    // Superclass fields are injected last.
    supertype.injectMembers(object);
  }
}
