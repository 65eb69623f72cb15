/*
 * Fills the injected fields of EnrollCourseJob through the Dagger 1 binding API. attach looks up
 * one binding per field, plus a members binding for UdemyBaseJob. getDependencies reports these
 * bindings so the graph can validate them. injectMembers copies each resolved instance into the
 * job, then hands the object to the superclass binding. attach must run before injectMembers,
 * because the binding fields are null until it does.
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

public final class EnrollCourseJob$$InjectAdapter extends Binding<EnrollCourseJob> implements MembersInjector<EnrollCourseJob> {
  private Binding<UdemyAPI.UdemyAPIClient> udemyAPIClient;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<JobExecuter> jobExecuter;
  private Binding<CourseModel> courseModel;
  private Binding<EventBus> eventBus;
  private Binding<UdemyBaseJob> supertype;

  public EnrollCourseJob$$InjectAdapter() {
    // The null provide key makes this a members-only binding: the job is built by its own
    // constructor with a course id, and this class only fills its fields. NOT_SINGLETON means no
    // instance is cached.
    super(null, "members/com.veltaren.android.job.EnrollCourseJob", NOT_SINGLETON, EnrollCourseJob.class);
  }

  @Override
  public void attach(Linker linker) {
    udemyAPIClient = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", EnrollCourseJob.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", EnrollCourseJob.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", EnrollCourseJob.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", EnrollCourseJob.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", EnrollCourseJob.class, getClass().getClassLoader());
    // The UdemyBaseJob members binding covers the fields declared on the superclass, which this
    // adapter does not set itself.
    supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", EnrollCourseJob.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyAPIClient);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EnrollCourseJob object) {
    object.udemyAPIClient = udemyAPIClient.get();
    object.udemyApplication = udemyApplication.get();
    object.jobExecuter = jobExecuter.get();
    object.courseModel = courseModel.get();
    object.eventBus = eventBus.get();
    // Superclass fields are filled last, after this class's own five.
    supertype.injectMembers(object);
  }
}
