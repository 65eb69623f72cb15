/*
 * Lets Dagger build and member-inject DownloadQueueModel. attach resolves bindings for DBHelper,
 * AssetModel and BaseModel's member injection, and get passes the first two to the constructor and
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
 * This class is an upper bound on injection of instances of DownloadQueueModel. Injection of members is
 * delegated according to the members/ prefix.
 */
public final class DownloadQueueModel$$InjectAdapter extends Binding<DownloadQueueModel> implements Provider<DownloadQueueModel>, MembersInjector<DownloadQueueModel> {
  private Binding<DBHelper> dbHelper;
  private Binding<AssetModel> assetModel;
  private Binding<BaseModel> supertype;

  public DownloadQueueModel$$InjectAdapter() {
    // false marks the binding as not singleton, so each get call creates a new DownloadQueueModel.
    super("com.veltaren.android.dao.DownloadQueueModel", "members/com.veltaren.android.dao.DownloadQueueModel", false, DownloadQueueModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", DownloadQueueModel.class, getClass().getClassLoader());
    assetModel = (Binding<AssetModel>) linker.requestBinding("com.veltaren.android.dao.AssetModel", DownloadQueueModel.class, getClass().getClassLoader());
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", DownloadQueueModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // DBHelper and AssetModel are needed to construct the model, while the supertype binding is
    // needed only for member injection, so they go into the two separate sets.
    getBindings.add(dbHelper);
    getBindings.add(assetModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DownloadQueueModel get() {
    DownloadQueueModel result = new DownloadQueueModel(dbHelper.get(), assetModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DownloadQueueModel object) {
    supertype.injectMembers(object);
  }
}
