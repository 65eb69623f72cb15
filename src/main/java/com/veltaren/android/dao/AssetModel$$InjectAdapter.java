/*
 * Dagger binding that builds AssetModel objects. attach looks up the DBHelper binding and the
 * members binding of BaseModel, and getDependencies reports both to the graph. get constructs the
 * model from a DBHelper and then runs member injection. attach must run before get or
 * injectMembers, because both binding fields stay null until then.
 */
package com.veltaren.android.dao;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for the model classes which ensures they get their dependencies
 * injected.
 */
public final class AssetModel$$InjectAdapter extends Binding<AssetModel> implements Provider<AssetModel>, MembersInjector<AssetModel> {
    private Binding<DBHelper> dbHelper;
    private Binding<BaseModel> supertype;

    public AssetModel$$InjectAdapter() {
        // The false flag marks the binding as not singleton, so each get call returns a fresh
        // AssetModel.
        super("com.veltaren.android.dao.AssetModel", "members/com.veltaren.android.dao.AssetModel", false, AssetModel.class);
    }

    @Override
    public void attach(Linker linker) {
        dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", AssetModel.class, getClass().getClassLoader());
        supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", AssetModel.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(dbHelper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AssetModel get() {
        AssetModel result = new AssetModel(dbHelper.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AssetModel object) {
        supertype.injectMembers(object);
    }
}
