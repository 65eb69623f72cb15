/*
 * Dagger singleton binding that builds a DBHelper from the application binding. attach must run
 * first to fill that binding, and since there is no member injection, get returns the new instance
 * as soon as the constructor finishes.
 */
package com.veltaren.android.dao;

import com.veltaren.android.UdemyApplication;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DBHelper$$InjectAdapter extends Binding<DBHelper> implements Provider<DBHelper> {
  private Binding<UdemyApplication> application;

  public DBHelper$$InjectAdapter() {
    super("com.veltaren.android.dao.DBHelper", "members/com.veltaren.android.dao.DBHelper", true, DBHelper.class);
  }

  @Override public void attach(Linker linker) {
    application = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", DBHelper.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(application);
  }

  @Override public DBHelper get() {
    // The application instance is the only constructor argument.
    DBHelper result = new DBHelper(application.get());
    return result;
  }

}
