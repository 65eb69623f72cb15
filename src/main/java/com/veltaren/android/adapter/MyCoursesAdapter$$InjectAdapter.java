/*
 * Binds MyCoursesAdapter's three injected fields for Dagger's object graph. attach looks up the
 * CourseModel, Picasso and UdemyApplication bindings by their class-name keys through the Linker.
 * getDependencies reports those same three as members-injection dependencies so the graph can link
 * them. injectMembers copies each binding's value into the adapter's package-visible fields.
 * attach has to run before injectMembers, because the three binding fields stay null until it
 * does.
 */
package com.veltaren.android.adapter;

import com.squareup.picasso.Picasso;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.CourseModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<MyCoursesAdapter>} implementation which satisfies
 * Dagger's required API for compile-time code generation.
 * <p>
 * Do not modify.
 */
public final class MyCoursesAdapter$$InjectAdapter extends Binding<MyCoursesAdapter> implements MembersInjector<MyCoursesAdapter> {
  private Binding<CourseModel> courseModel;
  private Binding<Picasso> picasso;
  private Binding<UdemyApplication> udemyApplication;

  public MyCoursesAdapter$$InjectAdapter() {
    // Only a members key is given, with no provide key, so this binding fills the fields of an
    // adapter built elsewhere instead of constructing one; false marks it as not a singleton.
    super(null, "members/com.veltaren.android.adapter.MyCoursesAdapter", false, MyCoursesAdapter.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", MyCoursesAdapter.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", MyCoursesAdapter.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", MyCoursesAdapter.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(udemyApplication);
  }

  /**
   * {@inheritDoc}
   *
   * @param object {@inheritDoc}
   */
  @Override
  public void injectMembers(MyCoursesAdapter object) {
    object.courseModel = courseModel.get();
    object.picasso = picasso.get();
    object.udemyApplication = udemyApplication.get();
  }
}
