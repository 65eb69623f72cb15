/*
 * Supplies LectureListFragment instances and fills their injected fields for the dependency graph.
 * The linker first calls attach, which looks up bindings for the four dependencies and for
 * BaseFragment's members. Until then every binding field is null, so get and injectMembers must
 * only run after linking. get builds a fresh fragment and passes it through injectMembers.
 * injectMembers assigns the four fields and then lets the supertype binding inject the inherited
 * members.
 */
package com.veltaren.android.subview;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.job.JobExecuter;

import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class LectureListFragment$$InjectAdapter extends Binding<LectureListFragment> implements javax.inject.Provider<LectureListFragment>, dagger.MembersInjector<LectureListFragment> {
  
  private Binding<CourseModel> courseModel;
  private Binding<EventBus> eventBus;
  private Binding<JobExecuter> jobExecuter;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<BaseFragment> supertype;

  public LectureListFragment$$InjectAdapter() {
    // Registers under both the plain class key and the members/ key, and as NOT_SINGLETON, so each
    // get call yields a new fragment.
    super("com.veltaren.android.subview.LectureListFragment", "members/com.veltaren.android.subview.LectureListFragment", NOT_SINGLETON, LectureListFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", LectureListFragment.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LectureListFragment.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", LectureListFragment.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", LectureListFragment.class, getClass().getClassLoader());
    // The supertype is requested by its members key because only its field injection is needed
    // here, not its construction.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", LectureListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports all five bindings as members-injection dependencies, so the linker links them together
   * with this adapter.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(supertype);
  }

  @Override public LectureListFragment get() {
    LectureListFragment result = new LectureListFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LectureListFragment object) {
    object.courseModel = courseModel.get();
    object.eventBus = eventBus.get();
    object.jobExecuter = jobExecuter.get();
    object.udemyApplication = udemyApplication.get();
    supertype.injectMembers(object);
  }

}
