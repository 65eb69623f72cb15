/*
 * Dagger members-injection binding for DiscoverCourseListAdapter. attach resolves the course model
 * and Picasso bindings through the linker, and getDependencies reports both as members
 * dependencies. injectMembers then writes the resolved instances into the adapter's fields, so
 * attach must come first.
 */
package com.veltaren.android.adapter;

import com.squareup.picasso.Picasso;
import com.veltaren.android.dao.CourseModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DiscoverCourseListAdapter$$InjectAdapter extends Binding<DiscoverCourseListAdapter> implements MembersInjector<DiscoverCourseListAdapter> {
  private Binding<CourseModel> courseModel;
  private Binding<Picasso> picasso;

  public DiscoverCourseListAdapter$$InjectAdapter() {
    // A null provide key means this binding only injects into an adapter that already exists;
    // false means it is not a singleton.
    super(null, "members/com.veltaren.android.adapter.DiscoverCourseListAdapter", false, com.veltaren.android.adapter.DiscoverCourseListAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", com.veltaren.android.adapter.DiscoverCourseListAdapter.class, getClass().getClassLoader());
    // The Picasso binding is keyed by the library's class name, so whichever module provides
    // Picasso supplies it here.
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", com.veltaren.android.adapter.DiscoverCourseListAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(picasso);
  }

  @Override
  public void injectMembers(com.veltaren.android.adapter.DiscoverCourseListAdapter object) {
    // Runs from the adapter constructor's inject call, before getView can use picasso.
    object.courseModel = courseModel.get();
    object.picasso = picasso.get();
  }

}
