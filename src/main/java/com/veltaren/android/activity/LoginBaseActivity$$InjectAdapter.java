/*
 * Fills LoginBaseActivity's four injected fields and hands the rest to BaseActivity's members
 * binding. attach looks up one binding per field, plus that supertype binding, and must run first
 * because the fields stay null until then. getDependencies reports all five bindings, and
 * injectMembers copies each value into the activity.
 */
package com.veltaren.android.activity;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * Dagger members injector for {@link LoginBaseActivity}.
 */
@SuppressWarnings("UnusedDeclaration")
public final class LoginBaseActivity$$InjectAdapter extends Binding<LoginBaseActivity>
    implements MembersInjector<LoginBaseActivity> {
  private Binding<LoginNetworkService> loginNetworkService;
  private Binding<EventBus> eventBus;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<JobExecuter> jobExecuter;
  private Binding<BaseActivity> supertype;

  public LoginBaseActivity$$InjectAdapter() {
    // The provide key is null and the singleton flag is false, so this binding only fills fields
    // on an existing activity and never builds one.
    super(null, "members/com.veltaren.android.activity.LoginBaseActivity", false, LoginBaseActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    loginNetworkService =
        (Binding<LoginNetworkService>) linker.requestBinding(
            "com.veltaren.android.client.LoginNetworkService", LoginBaseActivity.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus",
        LoginBaseActivity.class, getClass().getClassLoader());
    udemyApplication =
        (Binding<UdemyApplication>) linker.requestBinding(
            "com.veltaren.android.UdemyApplication", LoginBaseActivity.class, getClass().getClassLoader());
    jobExecuter =
        (Binding<JobExecuter>) linker.requestBinding(
            "com.veltaren.android.job.JobExecuter", LoginBaseActivity.class, getClass().getClassLoader());
    // The false, true arguments let BaseActivity's members binding resolve even when it has no
    // injectable members of its own.
    supertype = (Binding<BaseActivity>)
        linker.requestBinding("members/com.veltaren.android.activity.BaseActivity",
            LoginBaseActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set because injectMembers reads every one of them.
    injectMembersBindings.add(loginNetworkService);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(LoginBaseActivity object) {
    object.loginNetworkService = loginNetworkService.get();
    object.eventBus = eventBus.get();
    object.udemyApplication = udemyApplication.get();
    object.jobExecuter = jobExecuter.get();
    // BaseActivity's fields are filled last, after this class's four fields are set.
    supertype.injectMembers(object);
  }
}
