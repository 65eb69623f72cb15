/*
 * Supplies ZombieDownloadModel instances to Dagger's object graph in the same way as the user
 * model. attach resolves DBHelper and the BaseModel members binding, and getDependencies lists
 * them. get constructs the model from DBHelper before passing it to injectMembers, which only
 * forwards to the BaseModel members binding.
 */
package com.veltaren.android.dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ZombieDownloadModel$$InjectAdapter extends Binding<ZombieDownloadModel> implements Provider<ZombieDownloadModel>, MembersInjector<ZombieDownloadModel> {
  private Binding<DBHelper> dbHelper;
  private Binding<BaseModel> supertype;

  public ZombieDownloadModel$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix. The false
    // marks the binding as not a singleton, so each get call makes a new instance.
    super("com.veltaren.android.dao.ZombieDownloadModel", "members/com.veltaren.android.dao.ZombieDownloadModel", false, ZombieDownloadModel.class);
  }

  @Override
  public void attach(Linker linker) {
    dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", ZombieDownloadModel.class, getClass().getClassLoader());
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", ZombieDownloadModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dbHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ZombieDownloadModel get() {
    ZombieDownloadModel result = new ZombieDownloadModel(dbHelper.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ZombieDownloadModel object) {
    supertype.injectMembers(object);
  }

}
