/*
 * Supplies JobExecuter instances to Dagger through the no-argument constructor, under the
 * class-name key, with the third super argument marking the binding as a singleton.
 */
package com.veltaren.android.job;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link JobExecuter} instances.
 */
public final class JobExecuter$$InjectAdapter extends Binding<JobExecuter> implements Provider<JobExecuter> {

  public JobExecuter$$InjectAdapter() {
    super("com.veltaren.android.job.JobExecuter", "members/com.veltaren.android.job.JobExecuter", true, JobExecuter.class);
  }

  @Override
  public JobExecuter get() {
    JobExecuter result = new JobExecuter();
    return result;
  }

}
