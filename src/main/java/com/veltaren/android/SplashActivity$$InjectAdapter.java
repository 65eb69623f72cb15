/*
 * Dagger binding that creates SplashActivity and fills its injected fields. attach asks the linker
 * for one binding per dependency, keyed by the type's name, plus a members-only binding for
 * BaseActivity. getDependencies hands all six to the graph so that they are linked as well. get
 * builds the activity with its no-argument constructor and then runs injectMembers, which sets
 * five fields and lets the BaseActivity binding fill the inherited ones. attach must run before
 * get or injectMembers, because the binding fields stay null until then.
 */
package com.veltaren.android;

import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.dao.UserModel;
import com.veltaren.android.job.JobExecuter;
import com.veltaren.android.service.DownloadManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SplashActivity$$InjectAdapter extends Binding<SplashActivity> implements Provider<SplashActivity>, MembersInjector<SplashActivity> {
  private Binding<UdemyApplication> udemyApplication;
  private Binding<UserModel> userModel;
  private Binding<JobExecuter> jobExecuter;
  private Binding<DownloadManager> downloadManager;
  private Binding<LoginNetworkService> loginNetworkService;
  private Binding<BaseActivity> supertype;

  public SplashActivity$$InjectAdapter() {
    // The two strings are the provide key and the members-injection key. false marks the binding
    // as not a singleton, so each call to get returns a new activity.
    super("com.veltaren.android.SplashActivity", "members/com.veltaren.android.SplashActivity", false, SplashActivity.class);
  }

  @Override public void attach(Linker linker) {
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", SplashActivity.class, getClass().getClassLoader());
    userModel = (Binding<UserModel>) linker.requestBinding("com.veltaren.android.dao.UserModel", SplashActivity.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", SplashActivity.class, getClass().getClassLoader());
    downloadManager = (Binding<DownloadManager>) linker.requestBinding("com.veltaren.android.service.DownloadManager", SplashActivity.class, getClass().getClassLoader());
    loginNetworkService = (Binding<LoginNetworkService>) linker.requestBinding("com.veltaren.android.client.LoginNetworkService", SplashActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.veltaren.android.activity.BaseActivity", SplashActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All six bindings go into the members set and none into the first set. Construction takes no
   * arguments, so only field injection needs them.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(userModel);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(downloadManager);
    injectMembersBindings.add(loginNetworkService);
    injectMembersBindings.add(supertype);
  }

  @Override public SplashActivity get() {
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SplashActivity object) {
    object.udemyApplication = udemyApplication.get();
    object.userModel = userModel.get();
    object.jobExecuter = jobExecuter.get();
    object.downloadManager = downloadManager.get();
    object.loginNetworkService = loginNetworkService.get();
    // Runs after the subclass's own fields are set, so the inherited fields are filled last.
    supertype.injectMembers(object);
  }
}
