/*
 * Injects the JobExecuter field of a LectureActivityAdapter from Dagger's object graph. attach
 * resolves the binding, getDependencies reports it, and injectMembers copies its instance into the
 * adapter, so attach must run first.
 */
package com.veltaren.android.adapter;

import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LectureActivityAdapter$$InjectAdapter extends Binding<LectureActivityAdapter> implements MembersInjector<LectureActivityAdapter> {
  private Binding<JobExecuter> jobExecuter;

  public LectureActivityAdapter$$InjectAdapter() {
    // The null provide key and false singleton flag register this binding only for members
    // injection under the "members/" key.
    super(null, "members/com.veltaren.android.adapter.LectureActivityAdapter", false, LectureActivityAdapter.class);
  }

  @Override public void attach(Linker linker) {
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", LectureActivityAdapter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(jobExecuter);
  }

  @Override public void injectMembers(LectureActivityAdapter object) {
    object.jobExecuter = jobExecuter.get();
  }
}
