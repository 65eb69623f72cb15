/*
 * Injects the fields of a ProgressUpdatedJob for Dagger. attach requests bindings for the lecture
 * model, the offline progress model, the API client, the application object and the members
 * binding of UdemyBaseJob. getDependencies registers these five as members-injection dependencies.
 * injectMembers assigns the four fields and then hands the job to the supertype binding. The
 * bindings are null until attach runs.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.dao.OfflineProgressModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for the {@code @Inject} fields of {@link ProgressUpdatedJob}.
 */
public final class ProgressUpdatedJob$$InjectAdapter extends Binding<ProgressUpdatedJob> implements MembersInjector<ProgressUpdatedJob> {
  private Binding<LectureModel> lectureModel;
  private Binding<OfflineProgressModel> offlineProgressModel;
  private Binding<UdemyAPI.UdemyAPIClient> apiClient;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<UdemyBaseJob> supertype;

  public ProgressUpdatedJob$$InjectAdapter() {
    // No provide key and a false singleton flag: Dagger uses this only to fill an already
    // constructed job, never to create one.
    super(null, "members/com.veltaren.android.job.ProgressUpdatedJob", false, ProgressUpdatedJob.class);
  }

  @Override
  public void attach(Linker linker) {
    lectureModel = (Binding<LectureModel>) linker.requestBinding("com.veltaren.android.dao.LectureModel", ProgressUpdatedJob.class, getClass().getClassLoader());
    offlineProgressModel = (Binding<OfflineProgressModel>) linker.requestBinding("com.veltaren.android.dao.OfflineProgressModel", ProgressUpdatedJob.class, getClass().getClassLoader());
    apiClient = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", ProgressUpdatedJob.class, getClass().getClassLoader());
    // The application is requested by its class key so the job can ask it about network
    // connectivity.
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", ProgressUpdatedJob.class, getClass().getClassLoader());
    supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", ProgressUpdatedJob.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lectureModel);
    injectMembersBindings.add(offlineProgressModel);
    injectMembersBindings.add(apiClient);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ProgressUpdatedJob object) {
    object.lectureModel = lectureModel.get();
    object.offlineProgressModel = offlineProgressModel.get();
    object.apiClient = apiClient.get();
    object.udemyApplication = udemyApplication.get();
    // The supertype call runs last, so UdemyBaseJob's own injected fields are set after the
    // subclass fields.
    supertype.injectMembers(object);
  }

}
