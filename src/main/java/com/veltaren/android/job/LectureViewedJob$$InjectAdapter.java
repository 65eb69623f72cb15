/*
 * Dagger members injector for LectureViewedJob. attach resolves bindings for the lecture model,
 * the API client, the event bus and the UdemyBaseJob members binding. getDependencies adds all
 * four to the members-injection set, and injectMembers assigns the three fields and then delegates
 * to the supertype. Calling injectMembers before attach would dereference null bindings.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * Dagger members injector for the {@code @Inject} fields of {@link LectureViewedJob}.
 */
public final class LectureViewedJob$$InjectAdapter extends Binding<LectureViewedJob> implements MembersInjector<LectureViewedJob> {
  private Binding<LectureModel> lectureModel;
  private Binding<UdemyAPI.UdemyAPIClient> apiClient;
  private Binding<EventBus> eventBus;
  private Binding<UdemyBaseJob> supertype;

  public LectureViewedJob$$InjectAdapter() {
    // The job is created by its own constructor, so this binding has no provide key and only
    // injects members; false leaves it non-singleton.
    super(null, "members/com.veltaren.android.job.LectureViewedJob", false, LectureViewedJob.class);
  }

  @Override
  public void attach(Linker linker) {
    lectureModel = (Binding<LectureModel>) linker.requestBinding("com.veltaren.android.dao.LectureModel", LectureViewedJob.class, getClass().getClassLoader());
    apiClient = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", LectureViewedJob.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LectureViewedJob.class, getClass().getClassLoader());
    supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", LectureViewedJob.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lectureModel);
    injectMembersBindings.add(apiClient);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LectureViewedJob object) {
    object.lectureModel = lectureModel.get();
    object.apiClient = apiClient.get();
    object.eventBus = eventBus.get();
    // Supertype injection comes last and fills the fields that UdemyBaseJob declares.
    supertype.injectMembers(object);
  }

}
