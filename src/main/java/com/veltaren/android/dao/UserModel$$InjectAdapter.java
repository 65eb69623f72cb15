/*
 * Supplies UserModel instances to Dagger's object graph. attach resolves the DBHelper binding and
 * the members binding of BaseModel, and getDependencies reports both to the graph. get then builds
 * a UserModel from the resolved DBHelper and runs member injection, which is handed whole to the
 * BaseModel members binding. attach has to run first, since both binding fields stay null until it
 * does.
 */
package com.veltaren.android.dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UserModel$$InjectAdapter extends Binding<UserModel> implements Provider<UserModel>, MembersInjector<UserModel> {
  private Binding<DBHelper> dbHelper;
  private Binding<BaseModel> supertype;

  public UserModel$$InjectAdapter() {
    super("com.veltaren.android.dao.UserModel", "members/com.veltaren.android.dao.UserModel", false, UserModel.class);
  }

  @Override
  public void attach(Linker linker) {
    dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", UserModel.class, getClass().getClassLoader());
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", UserModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dbHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UserModel get() {
    UserModel result = new UserModel(dbHelper.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserModel object) {
    supertype.injectMembers(object);
  }

}
