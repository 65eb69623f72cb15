package com.veltaren.android;

import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link MyCoursesFragment}'s members. Note that this
 * implements {@link javax.inject.Provider} as a convenience so that the
 * provider binding can be linked to this member members-injecting binding.
 * Only injected members are handled; if {@link MyCoursesFragment} has
 * constructor-injected dependencies, use the {@code @Provides} annotation to
 * bind {@link MyCoursesFragment} instead of this class.
 *
 *
 * @see MyCoursesFragment
 * @generated
 */
public final class MyCoursesFragment$$InjectAdapter extends Binding<MyCoursesFragment> implements Provider<MyCoursesFragment>, MembersInjector<MyCoursesFragment> {
  private Binding<JobExecuter> jobExecuter;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<EventBus> eventBus;
  private Binding<BaseFragment> supertype;

  /**
   * Creates a new binding to {@link MyCoursesFragment}'s members.
   * DO NOT INVOKE THIS CONSTRUCTOR DIRECTLY.
   */
  public MyCoursesFragment$$InjectAdapter() {
    super("com.veltaren.android.MyCoursesFragment", "members/com.veltaren.android.MyCoursesFragment", false, MyCoursesFragment.class);
  }

  /**
   * Links this binding to its dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", MyCoursesFragment.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", MyCoursesFragment.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MyCoursesFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", MyCoursesFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds this binding's dependencies to {@code getBindings} and {@code injectMembersBindings}. This
   * method is invoked by the injector after it creates a graph of all the bindings and before any
   * of them are used.
   *
   * @param getBindings the bindings required for this binding to perform {@link #get}.
   * @param injectMembersBindings the bindings required for this binding to perform {@link
   *     #injectMembers}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link MyCoursesFragment}. If this binding has
   * injectable members, they have also been injected.
   *
   * @return a fully-initialized instance of {@link MyCoursesFragment}.
   */
  @Override
  public MyCoursesFragment get() {
    MyCoursesFragment result = new MyCoursesFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link Inject @Inject} annotated fields in the given instance
   * {@code object}.
   *
   * @param object the object whose fields were to be injected.
   */
  @Override
  public void injectMembers(MyCoursesFragment object) {
    object.jobExecuter = jobExecuter.get();
    object.udemyApplication = udemyApplication.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
