/*
 * Dagger binding that builds and fills a DiscoverListFragment. The attach method must run first:
 * it resolves bindings for the three injected fields and for BaseFragment's members. Until then
 * every field here is null. getDependencies reports all four as member-injection dependencies. get
 * creates a fragment and routes it through injectMembers.
 */
package com.veltaren.android.subview;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DiscoverListFragment$$InjectAdapter extends Binding<DiscoverListFragment> implements Provider<DiscoverListFragment>, MembersInjector<DiscoverListFragment> {
  private Binding<JobExecuter> jobExecuter;
  private Binding<CourseModel> courseModel;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<BaseFragment> supertype;

  public DiscoverListFragment$$InjectAdapter() {
    // The first key is used for get and the members/ key for injectMembers; false makes the
    // binding unscoped, so each get returns a new fragment.
    super("com.veltaren.android.subview.DiscoverListFragment", "members/com.veltaren.android.subview.DiscoverListFragment", false, DiscoverListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", DiscoverListFragment.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", DiscoverListFragment.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", DiscoverListFragment.class, getClass().getClassLoader());
    // The members/ key asks only for BaseFragment's field injection, not for a way to construct
    // it.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", DiscoverListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DiscoverListFragment get() {
    DiscoverListFragment result = new DiscoverListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiscoverListFragment object) {
    // Each get() is called on the binding at injection time, so the values reflect the linker's
    // current graph.
    object.jobExecuter = jobExecuter.get();
    object.courseModel = courseModel.get();
    object.udemyApplication = udemyApplication.get();
    // The superclass's fields are filled after this class's own, through the BaseFragment members
    // binding.
    supertype.injectMembers(object);
  }
}
