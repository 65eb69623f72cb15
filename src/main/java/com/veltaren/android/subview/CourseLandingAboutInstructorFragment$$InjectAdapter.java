package com.veltaren.android.subview;

import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.CourseModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field injection of com.veltaren.android.subview.CourseLandingAboutInstructorFragment.
 * Injects instances of the CourseLandingAboutInstructorFragment class, using the default, no-args
 * constructor.
 */
public final class CourseLandingAboutInstructorFragment$$InjectAdapter extends Binding<CourseLandingAboutInstructorFragment>
implements Provider<CourseLandingAboutInstructorFragment>, MembersInjector<CourseLandingAboutInstructorFragment> {
  private Binding<CourseModel> courseModel;
  private Binding<BaseFragment> supertype;

  public CourseLandingAboutInstructorFragment$$InjectAdapter() {
    super("com.veltaren.android.subview.CourseLandingAboutInstructorFragment", "members/com.veltaren.android.subview.CourseLandingAboutInstructorFragment", false, CourseLandingAboutInstructorFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", CourseLandingAboutInstructorFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", CourseLandingAboutInstructorFragment.class,
        getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this injector's supertype.
   */
  @Override
  public CourseLandingAboutInstructorFragment get() {
    CourseLandingAboutInstructorFragment result = new CourseLandingAboutInstructorFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code Inject}-annotated fields in the given instance, 
   * recursively injecting any fields in superclasses.
   */
  @Override
  public void injectMembers(CourseLandingAboutInstructorFragment object) {
    object.courseModel = courseModel.get();
    supertype.injectMembers(object);
  }

}
