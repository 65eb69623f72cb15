/*
 * Lets the Dagger object graph create and inject MyCoursesListFragment. attach resolves one
 * binding for each of the four injected fields, plus a members-only binding for BaseFragment.
 * getDependencies reports all five as members-injection dependencies. injectMembers copies each
 * binding's value into the matching field and then hands the object to the supertype binding, so
 * BaseFragment's own fields are filled as well. get builds a fragment with the no-argument
 * constructor and injects it. attach must run before get or injectMembers, because the binding
 * fields stay null until then.
 */
package com.veltaren.android.subview;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class MyCoursesListFragment$$InjectAdapter extends Binding<MyCoursesListFragment>
    implements Provider<MyCoursesListFragment>, MembersInjector<MyCoursesListFragment> {
  private Binding<JobExecuter> jobExecuter;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<CourseModel> courseModel;
  private Binding<EventBus> eventBus;
  private Binding<BaseFragment> supertype;

  /**
   * The first key is the provider key and the second is the members-injection key; false marks the
   * binding as not a singleton.
   */
  public MyCoursesListFragment$$InjectAdapter() {
    super("com.veltaren.android.subview.MyCoursesListFragment",
        "members/com.veltaren.android.subview.MyCoursesListFragment", false,
        MyCoursesListFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding(
        "com.veltaren.android.job.JobExecuter",
        MyCoursesListFragment.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding(
        "com.veltaren.android.UdemyApplication",
        MyCoursesListFragment.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding(
        "com.veltaren.android.dao.CourseModel",
        MyCoursesListFragment.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding(
        "de.greenrobot.event.EventBus",
        MyCoursesListFragment.class, getClass().getClassLoader());
    // The members/ key asks only for BaseFragment's field injection, not for a way to construct
    // it; the trailing flags are mustHaveInjections false and library true.
    supertype = (Binding<BaseFragment>) linker.requestBinding(
        "members/com.veltaren.android.activity.BaseFragment",
        MyCoursesListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings,
      Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override public MyCoursesListFragment get() {
    MyCoursesListFragment result = new MyCoursesListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(MyCoursesListFragment object) {
    object.jobExecuter = jobExecuter.get();
    object.udemyApplication = udemyApplication.get();
    object.courseModel = courseModel.get();
    object.eventBus = eventBus.get();
    // The supertype runs after this class's four fields are set, so both levels are filled before
    // the fragment is used.
    supertype.injectMembers(object);
  }

}
