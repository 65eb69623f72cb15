/*
 * Dagger members-injection binding for CourseLandingAdapter. attach asks the linker for the
 * application binding, keyed by its class name, and getDependencies reports it as a members
 * dependency. injectMembers copies the resolved instance into the adapter's field, so attach must
 * run before injectMembers.
 */
package com.veltaren.android.adapter;

import com.veltaren.android.UdemyApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CourseLandingAdapter$$InjectAdapter extends Binding<CourseLandingAdapter> implements MembersInjector<CourseLandingAdapter> {
  private Binding<UdemyApplication> udemyApplication;

  public CourseLandingAdapter$$InjectAdapter() {
    // A null provide key means this binding can only inject members into an existing adapter and
    // cannot construct one; false marks it as not a singleton.
    super(null, "members/com.veltaren.android.adapter.CourseLandingAdapter", false, com.veltaren.android.adapter.CourseLandingAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", com.veltaren.android.adapter.CourseLandingAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApplication);
  }

  @Override
  public void injectMembers(com.veltaren.android.adapter.CourseLandingAdapter object) {
    // Assigns the field directly, which is why the adapter's injected field has package access
    // rather than private.
    object.udemyApplication = udemyApplication.get();
  }

}
