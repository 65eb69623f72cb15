/*
 * Dagger members-injection binding for DiscoverAdapter. It resolves two bindings, the application
 * and the discover structure model, in attach and lists both as members dependencies.
 * injectMembers then writes both instances into the adapter's package-access fields, which
 * requires attach to have run first.
 */
package com.veltaren.android.adapter;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.DiscoverStructureModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DiscoverAdapter$$InjectAdapter extends Binding<DiscoverAdapter> implements MembersInjector<DiscoverAdapter> {
  private Binding<UdemyApplication> udemyApplication;
  private Binding<DiscoverStructureModel> discoverStructureModel;

  public DiscoverAdapter$$InjectAdapter() {
    // A null provide key makes this a members-only binding; false means it is not a singleton.
    super(null, "members/com.veltaren.android.adapter.DiscoverAdapter", false, com.veltaren.android.adapter.DiscoverAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", com.veltaren.android.adapter.DiscoverAdapter.class, getClass().getClassLoader());
    // Both bindings are looked up by fully qualified class name and are required by
    // DiscoverAdapter.
    discoverStructureModel = (Binding<DiscoverStructureModel>) linker.requestBinding("com.veltaren.android.dao.DiscoverStructureModel", com.veltaren.android.adapter.DiscoverAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(discoverStructureModel);
  }

  @Override
  public void injectMembers(com.veltaren.android.adapter.DiscoverAdapter object) {
    // Both fields are set before the adapter constructor goes on, since it calls inject first.
    object.udemyApplication = udemyApplication.get();
    object.discoverStructureModel = discoverStructureModel.get();
  }

}
