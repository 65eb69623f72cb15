/*
 * Dagger members-injection binding for NavigationDrawerListAdapter. attach requests the
 * UdemyApplication and Picasso bindings by class-name key from the Linker, and getDependencies
 * lists both as members-injection dependencies. injectMembers assigns their values to the
 * adapter's package-visible fields. The binding fields stay null until attach runs, so
 * injectMembers depends on it having run first.
 */
package com.veltaren.android.adapter;

import com.squareup.picasso.Picasso;
import com.veltaren.android.UdemyApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<NavigationDrawerListAdapter>} implementation which satisfies
 * Dagger's required API for compile-time code generation.
 * <p>
 * Do not modify.
 */
public final class NavigationDrawerListAdapter$$InjectAdapter extends Binding<NavigationDrawerListAdapter> implements MembersInjector<NavigationDrawerListAdapter> {
  private Binding<UdemyApplication> udemyApplication;
  private Binding<Picasso> picasso;

  public NavigationDrawerListAdapter$$InjectAdapter() {
    // A members key with a null provide key makes this an injector for adapters that build
    // themselves and then call inject on the object graph.
    super(null, "members/com.veltaren.android.adapter.NavigationDrawerListAdapter", false, NavigationDrawerListAdapter.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", NavigationDrawerListAdapter.class, getClass().getClassLoader());
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", NavigationDrawerListAdapter.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(picasso);
  }

  /**
   * {@inheritDoc}
   *
   * @param object {@inheritDoc}
   */
  @Override
  public void injectMembers(NavigationDrawerListAdapter object) {
    object.udemyApplication = udemyApplication.get();
    object.picasso = picasso.get();
  }
}
