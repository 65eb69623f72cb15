/*
 * Lets Dagger build and member-inject ReviewModel. attach resolves DBHelper and BaseModel's
 * members binding, and get constructs the model with the resolved DBHelper and then runs the
 * superclass member injection. attach must run first, because get and injectMembers read the
 * fields it sets.
 */
package com.veltaren.android.dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is an upper bound on injection of instances of ReviewModel. Injection of members is
 * delegated according to the members/ prefix.
 */
public final class ReviewModel$$InjectAdapter extends Binding<ReviewModel> implements Provider<ReviewModel>, MembersInjector<ReviewModel> {
  private Binding<DBHelper> dbHelper;
  private Binding<BaseModel> supertype;

  public ReviewModel$$InjectAdapter() {
    // false marks the binding as not singleton, so each get call creates a new model.
    super("com.veltaren.android.dao.ReviewModel", "members/com.veltaren.android.dao.ReviewModel", false, ReviewModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", ReviewModel.class, getClass().getClassLoader());
    // The members/ key requests only BaseModel's field injection, not a constructor binding.
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", ReviewModel.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(dbHelper);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ReviewModel get() {
    ReviewModel result = new ReviewModel(dbHelper.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ReviewModel object) {
    supertype.injectMembers(object);
  }
}
