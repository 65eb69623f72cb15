/*
 * Dagger binding that builds a CourseModel. attach looks up one binding per dependency by its
 * string key, getDependencies reports those bindings to the graph, and get calls the constructor
 * with the three constructor bindings before filling the fields. The graph must call attach before
 * get or injectMembers, because every binding field stays null until then. Field injection ends by
 * handing the object to the BaseModel member binding, so that injections declared on the
 * superclass are applied as well.
 */
package com.veltaren.android.dao;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.service.DownloadManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CourseModel$$InjectAdapter extends Binding<CourseModel> implements Provider<CourseModel>, MembersInjector<CourseModel> {
  private Binding<DBHelper> parameter_dbHelper;
  private Binding<LectureModel> parameter_lectureModel;
  private Binding<UserModel> parameter_userModel;
  private Binding<DownloadManager> field_downloadManager;
  private Binding<ZombieDownloadModel> field_zombieDownloadModel;
  private Binding<UdemyApplication> field_udemyApplication;
  private Binding<BaseModel> supertype;

  public CourseModel$$InjectAdapter() {
    // The true flag registers the binding as a singleton, matching @Singleton on CourseModel. The
    // second key is the one used for member-only injection.
    super("com.veltaren.android.dao.CourseModel", "members/com.veltaren.android.dao.CourseModel", true, CourseModel.class);
  }

  @Override public void attach(Linker linker) {
    parameter_dbHelper = (Binding<DBHelper>) linker.requestBinding("com.veltaren.android.dao.DBHelper", CourseModel.class, getClass().getClassLoader());
    parameter_lectureModel = (Binding<LectureModel>) linker.requestBinding("com.veltaren.android.dao.LectureModel", CourseModel.class, getClass().getClassLoader());
    parameter_userModel = (Binding<UserModel>) linker.requestBinding("com.veltaren.android.dao.UserModel", CourseModel.class, getClass().getClassLoader());
    field_downloadManager = (Binding<DownloadManager>) linker.requestBinding("com.veltaren.android.service.DownloadManager", CourseModel.class, getClass().getClassLoader());
    field_zombieDownloadModel = (Binding<ZombieDownloadModel>) linker.requestBinding("com.veltaren.android.dao.ZombieDownloadModel", CourseModel.class, getClass().getClassLoader());
    field_udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", CourseModel.class, getClass().getClassLoader());
    // Requested by its member-only key with the extra flags false and true, so BaseModel is not
    // required to declare injected members of its own.
    supertype = (Binding<BaseModel>) linker.requestBinding("members/com.veltaren.android.dao.BaseModel", CourseModel.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(parameter_dbHelper);
    getBindings.add(parameter_lectureModel);
    getBindings.add(parameter_userModel);
    // Field and supertype bindings go into the members set because they are used only after the
    // object has been constructed.
    injectMembersBindings.add(field_downloadManager);
    injectMembersBindings.add(field_zombieDownloadModel);
    injectMembersBindings.add(field_udemyApplication);
    injectMembersBindings.add(supertype);
  }

  @Override public CourseModel get() {
    // Argument order must follow the constructor signature (DBHelper, LectureModel, UserModel),
    // not the order in which the bindings were attached.
    CourseModel result = new CourseModel(parameter_dbHelper.get(), parameter_lectureModel.get(), parameter_userModel.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(CourseModel object) {
    // These three assignments reach package-private fields directly, so the fields must keep that
    // visibility.
    object.downloadManager = field_downloadManager.get();
    object.zombieDownloadModel = field_zombieDownloadModel.get();
    object.udemyApplication = field_udemyApplication.get();
    supertype.injectMembers(object);
  }

}
