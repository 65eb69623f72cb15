/*
 * Injects a CourseDashboardActivity's dependencies through Dagger's binding graph. attach looks up
 * one binding per injected field by key string, plus a members-only binding for BaseActivity.
 * getDependencies reports all of them to the graph. injectMembers copies each binding's value into
 * the matching activity field and then passes the object to the BaseActivity binding. attach must
 * run before get or injectMembers, because every binding field is null until then.
 */
package com.veltaren.android;

import com.veltaren.android.activity.BaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CourseDashboardActivity$$InjectAdapter extends Binding<CourseDashboardActivity>
    implements Provider<CourseDashboardActivity>, MembersInjector<CourseDashboardActivity> {
  private Binding<com.veltaren.android.job.JobExecuter> jobExecuter;
  private Binding<com.veltaren.android.service.DownloadManager> downloadManager;
  private Binding<de.greenrobot.event.EventBus> eventBus;
  private Binding<com.veltaren.android.UdemyApplication> udemyApplication;
  private Binding<com.veltaren.android.dao.CourseModel> courseModel;
  private Binding<com.squareup.picasso.Picasso> picasso;
  private Binding<BaseActivity> supertype;

  public CourseDashboardActivity$$InjectAdapter() {
    // Registers under both the plain key and the members/ key, and passes false for singleton, so
    // each get() returns a new activity.
    super("com.veltaren.android.CourseDashboardActivity", "members/com.veltaren.android.CourseDashboardActivity", false, CourseDashboardActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    jobExecuter = (Binding<com.veltaren.android.job.JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", CourseDashboardActivity.class, getClass().getClassLoader());
    downloadManager = (Binding<com.veltaren.android.service.DownloadManager>) linker.requestBinding("com.veltaren.android.service.DownloadManager", CourseDashboardActivity.class, getClass().getClassLoader());
    eventBus = (Binding<de.greenrobot.event.EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", CourseDashboardActivity.class, getClass().getClassLoader());
    udemyApplication = (Binding<com.veltaren.android.UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", CourseDashboardActivity.class, getClass().getClassLoader());
    courseModel = (Binding<com.veltaren.android.dao.CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", CourseDashboardActivity.class, getClass().getClassLoader());
    picasso = (Binding<com.squareup.picasso.Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", CourseDashboardActivity.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into BaseActivity, not for construction. The
    // false flag allows BaseActivity to have no injectable fields.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.veltaren.android.activity.BaseActivity", CourseDashboardActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings, and getBindings stays empty, because the
    // constructor takes no injected arguments.
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(downloadManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CourseDashboardActivity get() {
    CourseDashboardActivity result = new CourseDashboardActivity();
    // Construction uses the no-argument constructor, so all dependencies arrive through field
    // injection.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CourseDashboardActivity object) {
    object.jobExecuter = jobExecuter.get();
    object.downloadManager = downloadManager.get();
    object.eventBus = eventBus.get();
    object.udemyApplication = udemyApplication.get();
    object.courseModel = courseModel.get();
    object.picasso = picasso.get();
    // Fills the fields declared on BaseActivity, which this adapter does not assign itself.
    supertype.injectMembers(object);
  }

}
