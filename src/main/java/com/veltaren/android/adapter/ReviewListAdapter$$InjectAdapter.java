/*
 * Dagger members-injection binding for ReviewListAdapter, whose only injected field is Picasso.
 * attach resolves the Picasso binding through the Linker, and getDependencies reports it as a
 * members-injection dependency. injectMembers assigns its value to the adapter's picasso field,
 * which requires attach to have run first.
 */
package com.veltaren.android.adapter;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<ReviewListAdapter>} implementation which satisfies
 * Dagger's required API for compile-time code generation.
 * <p>
 * Do not modify.
 */
public final class ReviewListAdapter$$InjectAdapter extends Binding<ReviewListAdapter> implements MembersInjector<ReviewListAdapter> {
  private Binding<Picasso> picasso;

  public ReviewListAdapter$$InjectAdapter() {
    super(null, "members/com.veltaren.android.adapter.ReviewListAdapter", false, ReviewListAdapter.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", ReviewListAdapter.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(picasso);
  }

  /**
   * {@inheritDoc}
   *
   * @param object {@inheritDoc}
   */
  @Override
  public void injectMembers(ReviewListAdapter object) {
    object.picasso = picasso.get();
  }
}
