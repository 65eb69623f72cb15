/*
 * Dagger binding for CourseCategoryModel. It asks the linker for the DBHelper binding and the
 * BaseModel members binding, and lists them as dependencies. In get it builds the model from the
 * DBHelper and then injects BaseModel members into it. The linker must call attach first, because
 * get and injectMembers use the binding fields that attach fills.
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
public final class CourseCategoryModel$$InjectAdapter extends Binding<CourseCategoryModel> implements Provider<CourseCategoryModel>, MembersInjector<CourseCategoryModel> {
    private Binding<DBHelper> dbHelper;
    private Binding<BaseModel> supertype;

    public CourseCategoryModel$$InjectAdapter() {
        super("com.veltaren.android.dao.CourseCategoryModel", "members/com.veltaren.android.dao.CourseCategoryModel", false, CourseCategoryModel.class);
    }

    @Override
    public void attach(Linker linker) {
        dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", CourseCategoryModel.class, getClass().getClassLoader());
        // The members/ key requests only field and method injection for BaseModel, not a way to
        // construct it.
        supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", CourseCategoryModel.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(dbHelper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CourseCategoryModel get() {
        CourseCategoryModel result = new CourseCategoryModel(dbHelper.get());
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CourseCategoryModel object) {
        supertype.injectMembers(object);
    }
}
