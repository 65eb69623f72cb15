/*
 * Creates and fills in SettingsActivity for Dagger's object graph. In attach, the Linker first
 * resolves three bindings by type key. getDependencies then reports them as member-injection
 * dependencies. After that, get makes a new activity, and injectMembers copies one value from each
 * binding into the matching package-private field, so attach must run before either method.
 */
package com.veltaren.android;

import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.service.DownloadManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  private Binding<UdemyApplication> udemyApplication;
  private Binding<JobExecuter> jobExecuter;
  private Binding<DownloadManager> downloadManager;

  public SettingsActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, false so the binding is not a singleton
    // and each get builds a new activity, and the class that requires it.
    super("com.veltaren.android.SettingsActivity", "members/com.veltaren.android.SettingsActivity", false, SettingsActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified type name, SettingsActivity.class is named as the requester,
    // and this adapter's own class loader is used to load the type.
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", SettingsActivity.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", SettingsActivity.class, getClass().getClassLoader());
    downloadManager = (Binding<DownloadManager>) linker.requestBinding("com.veltaren.android.service.DownloadManager", SettingsActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set rather than the get set, because they are filled in as
    // fields after construction and the constructor takes no arguments.
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(downloadManager);
  }

  @Override
  public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsActivity object) {
    // The bindings assigned in attach are dereferenced here, so calling this or get before attach
    // throws NullPointerException.
    object.udemyApplication = udemyApplication.get();
    object.jobExecuter = jobExecuter.get();
    object.downloadManager = downloadManager.get();
  }

}
