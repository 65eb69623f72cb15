package com.veltaren.android.subview;

import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.CourseModel;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field injection of com.veltaren.android.subview.CourseLandingLectureListFragment.
 * Injects instances of the CourseLandingLectureListFragment class, using the default, no-args
 * constructor.
 */
public final class CourseLandingLectureListFragment$$InjectAdapter extends Binding<CourseLandingLectureListFragment>
implements Provider<CourseLandingLectureListFragment>, MembersInjector<CourseLandingLectureListFragment> {
  private Binding<CourseModel> courseModel;
  private Binding<EventBus> eventBus;
  private Binding<JobExecuter> jobExecuter;
  private Binding<BaseFragment> supertype;

  public CourseLandingLectureListFragment$$InjectAdapter() {
    super("com.veltaren.android.subview.CourseLandingLectureListFragment", "members/com.veltaren.android.subview.CourseLandingLectureListFragment", false, CourseLandingLectureListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", CourseLandingLectureListFragment.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", CourseLandingLectureListFragment.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", CourseLandingLectureListFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", CourseLandingLectureListFragment.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this injector's supertype.
   */
  @Override
  public CourseLandingLectureListFragment get() {
    CourseLandingLectureListFragment result = new CourseLandingLectureListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code Inject}-annotated fields in the given instance, 
   * recursively injecting any fields in superclasses.
   */
  @Override
  public void injectMembers(CourseLandingLectureListFragment object) {
    object.courseModel = courseModel.get();
    object.eventBus = eventBus.get();
    object.jobExecuter = jobExecuter.get();
    supertype.injectMembers(object);
  }

}
