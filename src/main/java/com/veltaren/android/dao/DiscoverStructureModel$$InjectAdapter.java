/*
 * Lets Dagger build and member-inject DiscoverStructureModel: attach resolves the DBHelper binding
 * and BaseModel's members binding, and get calls the constructor with the resolved DBHelper, then
 * runs the superclass member injection. attach must run before get or injectMembers, because both
 * read the fields it fills.
 */
package com.veltaren.android.dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an upper bound on injection of instances of DiscoverStructureModel. Injection of members is
 * delegated according to the members/ prefix.
 */
public final class DiscoverStructureModel$$InjectAdapter extends Binding<DiscoverStructureModel> implements Provider<DiscoverStructureModel>, MembersInjector<DiscoverStructureModel> {
  private Binding<DBHelper> dbHelper;
  private Binding<BaseModel> supertype;

  public DiscoverStructureModel$$InjectAdapter() {
    // The third argument false marks the binding as not singleton, so each get call builds a new
    // model.
    super("com.veltaren.android.dao.DiscoverStructureModel", "members/com.veltaren.android.dao.DiscoverStructureModel", false, DiscoverStructureModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", DiscoverStructureModel.class, getClass().getClassLoader());
    // The members/ key asks only for BaseModel's field injection, not for a way to construct a
    // BaseModel.
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", DiscoverStructureModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dbHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DiscoverStructureModel get() {
    DiscoverStructureModel result = new DiscoverStructureModel(dbHelper.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DiscoverStructureModel object) {
    supertype.injectMembers(object);
  }
}
