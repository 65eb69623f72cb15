/*
 * Dagger members-injection binding for MyCoursesFragmentAdapter, which has a single injected
 * field. attach resolves the UdemyApplication binding by key through the Linker, and
 * getDependencies reports it as a members-injection dependency. injectMembers writes its value
 * into the adapter's udemyApplication field; attach must precede injectMembers, since the binding
 * field is null until then.
 */
package com.veltaren.android.adapter;

import com.veltaren.android.UdemyApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<MyCoursesFragmentAdapter>} implementation which satisfies
 * Dagger's required API for compile-time code generation.
 * <p>
 * Do not modify.
 */
public final class MyCoursesFragmentAdapter$$InjectAdapter extends Binding<MyCoursesFragmentAdapter> implements MembersInjector<MyCoursesFragmentAdapter> {
  private Binding<UdemyApplication> udemyApplication;

  public MyCoursesFragmentAdapter$$InjectAdapter() {
    super(null, "members/com.veltaren.android.adapter.MyCoursesFragmentAdapter", false, MyCoursesFragmentAdapter.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", MyCoursesFragmentAdapter.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApplication);
  }

  /**
   * {@inheritDoc}
   *
   * @param object {@inheritDoc}
   */
  @Override
  public void injectMembers(MyCoursesFragmentAdapter object) {
    object.udemyApplication = udemyApplication.get();
  }
}
