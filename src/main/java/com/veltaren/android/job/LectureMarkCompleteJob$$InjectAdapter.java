/*
 * Fills the injected fields of a LectureMarkCompleteJob for Dagger. attach looks up bindings for
 * the lecture model, the API client, the event bus and the members binding of UdemyBaseJob.
 * getDependencies reports all four as members-injection dependencies, and injectMembers copies
 * their values into the job. attach must have run before injectMembers, since the binding fields
 * start out null.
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
 * Dagger members injector for the {@code @Inject} fields of {@link LectureMarkCompleteJob}.
 */
public final class LectureMarkCompleteJob$$InjectAdapter extends Binding<LectureMarkCompleteJob> implements MembersInjector<LectureMarkCompleteJob> {
  private Binding<LectureModel> lectureModel;
  private Binding<UdemyAPI.UdemyAPIClient> apiClient;
  private Binding<EventBus> eventBus;
  private Binding<UdemyBaseJob> supertype;

  public LectureMarkCompleteJob$$InjectAdapter() {
    // A null provide key and the false singleton flag mean this binding only injects members of an
    // existing job; it never constructs one.
    super(null, "members/com.veltaren.android.job.LectureMarkCompleteJob", false, LectureMarkCompleteJob.class);
  }

  @Override
  public void attach(Linker linker) {
    lectureModel = (Binding<LectureModel>) linker.requestBinding("com.veltaren.android.dao.LectureModel", LectureMarkCompleteJob.class, getClass().getClassLoader());
    apiClient = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", LectureMarkCompleteJob.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LectureMarkCompleteJob.class, getClass().getClassLoader());
    supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", LectureMarkCompleteJob.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lectureModel);
    injectMembersBindings.add(apiClient);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LectureMarkCompleteJob object) {
    object.lectureModel = lectureModel.get();
    object.apiClient = apiClient.get();
    object.eventBus = eventBus.get();
    // Runs after the subclass fields are set, so the fields declared on UdemyBaseJob are filled as
    // well.
    supertype.injectMembers(object);
  }

}
