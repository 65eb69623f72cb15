/*
 * Lets Dagger build and member-inject OfflineProgressModel. attach resolves the DBHelper binding
 * and BaseModel's members binding, and get calls the constructor with the resolved DBHelper and
 * then applies the superclass member injection. attach has to run before get or injectMembers,
 * which read the fields it fills.
 */
package com.veltaren.android.dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an upper bound on injection of instances of OfflineProgressModel. Injection of members is
 * delegated according to the members/ prefix.
 */
public final class OfflineProgressModel$$InjectAdapter extends Binding<OfflineProgressModel> implements Provider<OfflineProgressModel>, MembersInjector<OfflineProgressModel> {
  private Binding<DBHelper> dbHelper;
  private Binding<BaseModel> supertype;

  public OfflineProgressModel$$InjectAdapter() {
    // false marks the binding as not singleton, so each get call returns a new
    // OfflineProgressModel.
    super("com.veltaren.android.dao.OfflineProgressModel", "members/com.veltaren.android.dao.OfflineProgressModel", false, OfflineProgressModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", OfflineProgressModel.class, getClass().getClassLoader());
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", OfflineProgressModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dbHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OfflineProgressModel get() {
    // The model is built from the DBHelper resolved in attach. Only then are BaseModel's members
    // injected into it.
    OfflineProgressModel result = new OfflineProgressModel(dbHelper.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OfflineProgressModel object) {
    supertype.injectMembers(object);
  }
}
