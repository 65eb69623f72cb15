package com.veltaren.android;

import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.DiscoverStructureModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for members of {@link com.veltaren.android.DiscoverFragment}.
 */
public final class DiscoverFragment$$InjectAdapter extends Binding<DiscoverFragment>implements Provider<DiscoverFragment>, MembersInjector<DiscoverFragment> {
  private Binding<DiscoverStructureModel> discoverStructureModel;
  private Binding<BaseFragment> supertype;

  public DiscoverFragment$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key, a non-singleton flag, and the
    // class whose members are injected.
    super("com.veltaren.android.DiscoverFragment", "members/com.veltaren.android.DiscoverFragment",  false, DiscoverFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    discoverStructureModel = (Binding<DiscoverStructureModel>)linker.requestBinding("com.veltaren.android.dao.DiscoverStructureModel", DiscoverFragment.class, getClass().getClassLoader());
    // BaseFragment's own @Inject members are filled by its members binding, which is requested
    // here.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", DiscoverFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for this members-injector.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are needed only for member injection. Construction uses the no-arg
    // constructor, so getBindings stays empty.
    injectMembersBindings.add(discoverStructureModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@link com.veltaren.android.DiscoverFragment}
   * with its members injected per the @Inject annotations within the class
   * or inherited from parents via method or field injection.
   */
  @Override
  public DiscoverFragment get() {
    DiscoverFragment result = new DiscoverFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code object} per the @Inject annotations within the class
   * or inherited from parents via method or field injection.
   */
  @Override
  public void injectMembers(DiscoverFragment object) {
    // The subclass field is set first, then the superclass members are injected.
    object.discoverStructureModel = discoverStructureModel.get();
    supertype.injectMembers(object);
  }
}
