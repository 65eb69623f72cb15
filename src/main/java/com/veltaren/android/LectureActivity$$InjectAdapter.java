/*
 * Supplies LectureActivity instances and fills their injected fields for the dependency injector.
 * attach resolves one binding per injected field plus the members binding of BaseActivity, and
 * getDependencies reports them. injectMembers copies each binding's value into the activity, then
 * delegates to the superclass binding. get builds an activity with its no-argument constructor and
 * injects it. attach must run before get or injectMembers, because the bindings are null until
 * then.
 */
package com.veltaren.android;

import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.service.DownloadManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.veltaren.android.LectureActivity} which injects its
 * members and provides instances itself. By injecting a binding of this type
 * you can request the exact class type, and not just its injected supertypes.
 */
public final class LectureActivity$$InjectAdapter extends Binding<LectureActivity>
    implements Provider<LectureActivity>, MembersInjector<LectureActivity> {
  private Binding<LectureModel> lectureModel;
  private Binding<EventBus> eventBus;
  private Binding<DownloadManager> downloadManager;
  private Binding<JobExecuter> jobExecuter;
  private Binding<UdemyApplication> udemyApplication;
  /**
   * Injects the fields that BaseActivity declares itself.
   */
  private Binding<BaseActivity> supertype;

  public LectureActivity$$InjectAdapter() {
    // Registers the class name as the provider key and the members/ key for member injection.
    super("com.veltaren.android.LectureActivity", "members/com.veltaren.android.LectureActivity", false, LectureActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    lectureModel = (Binding<LectureModel>) linker.requestBinding("com.veltaren.android.dao.LectureModel", LectureActivity.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LectureActivity.class, getClass().getClassLoader());
    downloadManager = (Binding<DownloadManager>) linker.requestBinding("com.veltaren.android.service.DownloadManager", LectureActivity.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", LectureActivity.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", LectureActivity.class, getClass().getClassLoader());
    // Requested under the members/ key of BaseActivity, so only its field injection is used, not
    // its construction.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.veltaren.android.activity.BaseActivity", LectureActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings go into the member set, and getBindings stays empty because the constructor
    // takes no arguments.
    injectMembersBindings.add(lectureModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(downloadManager);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(supertype);
  }

  @Override public LectureActivity get() {
    LectureActivity result = new LectureActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LectureActivity object) {
    // These direct field writes need the fields to be non-private in LectureActivity.
    object.lectureModel = lectureModel.get();
    object.eventBus = eventBus.get();
    object.downloadManager = downloadManager.get();
    object.jobExecuter = jobExecuter.get();
    object.udemyApplication = udemyApplication.get();
    // Superclass fields are injected after the subclass's own fields.
    supertype.injectMembers(object);
  }
}
