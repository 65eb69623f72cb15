/*
 * Lets Dagger build and member-inject LectureModel. attach resolves DBHelper, AssetModel and
 * BaseModel's members binding, and get constructs the model from the first two and then runs the
 * superclass member injection. attach must come first, since get and injectMembers read the fields
 * it sets.
 */
package com.veltaren.android.dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an upper bound on injection of instances of LectureModel. Injection of members is
 * delegated according to the members/ prefix.
 */
public final class LectureModel$$InjectAdapter extends Binding<LectureModel> implements Provider<LectureModel>, MembersInjector<LectureModel> {
  private Binding<DBHelper> dbHelper;
  private Binding<AssetModel> assetModel;
  private Binding<BaseModel> supertype;

  public LectureModel$$InjectAdapter() {
    // true marks the binding as singleton, matching the @Singleton annotation on LectureModel, so
    // Dagger keeps a single instance.
    super("com.veltaren.android.dao.LectureModel", "members/com.veltaren.android.dao.LectureModel", true, LectureModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", LectureModel.class, getClass().getClassLoader());
    assetModel = (Binding<AssetModel>) linker.requestBinding("com.veltaren.android.dao.AssetModel", LectureModel.class, getClass().getClassLoader());
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", LectureModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dbHelper);
    getBindings.add(assetModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LectureModel get() {
    // The constructor arguments come from the bindings resolved in attach. BaseModel member
    // injection runs only after construction.
    LectureModel result = new LectureModel(dbHelper.get(), assetModel.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LectureModel object) {
    supertype.injectMembers(object);
  }
}
