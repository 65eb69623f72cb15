/*
 * Lets Dagger build and fill in LoginNetworkService. attach looks up four bindings by their string
 * keys; get calls the constructor with the application and then injectMembers sets the three
 * @Inject fields. attach must run before get or injectMembers, since until then every binding
 * field is null. getDependencies reports which bindings the constructor needs and which the fields
 * need.
 */
package com.veltaren.android.client;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.dao.UserModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<LoginNetworkService>} and {@code Provider<LoginNetworkService>} implementation
 * which satisfies Dagger's infrastructure requirements including:
 * - Injecting the annotated fields of {@code LoginNetworkService}
 * - Linking this class's own dependencies.
 * - Providing instances with proper scoping.
 */
public final class LoginNetworkService$$InjectAdapter extends Binding<LoginNetworkService>
    implements Provider<LoginNetworkService>, MembersInjector<LoginNetworkService> {
  private Binding<UdemyAPI.UdemyAPIClient> field_udemyAPIClient;
  private Binding<UdemyApplication> field_udemyApplication;
  private Binding<UserModel> field_userModel;
  private Binding<UdemyApplication> parameter_application;

  public LoginNetworkService$$InjectAdapter() {
    // The arguments are the provide key, the members key, true to mark the binding as a singleton
    // (matching @Singleton on the class), and the class that requires it.
    super("com.veltaren.android.client.LoginNetworkService", "members/com.veltaren.android.client.LoginNetworkService", true, LoginNetworkService.class);
  }

  @Override
  public void attach(Linker linker) {
    // UdemyApplication is requested twice under the same key, once for the constructor argument
    // and once for the udemyApplication field.
    parameter_application = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", LoginNetworkService.class, getClass().getClassLoader());
    field_udemyAPIClient = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", LoginNetworkService.class, getClass().getClassLoader());
    field_userModel = (Binding<UserModel>) linker.requestBinding("com.veltaren.android.dao.UserModel", LoginNetworkService.class, getClass().getClassLoader());
    field_udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", LoginNetworkService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the constructor argument goes into getBindings; the field bindings go into the members
    // set.
    getBindings.add(parameter_application);
    injectMembersBindings.add(field_udemyAPIClient);
    injectMembersBindings.add(field_userModel);
    injectMembersBindings.add(field_udemyApplication);
  }

  @Override
  public LoginNetworkService get() {
    // The constructor runs before injectMembers, so the @Inject fields are still null inside the
    // constructor.
    LoginNetworkService result = new LoginNetworkService(parameter_application.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LoginNetworkService object) {
    object.udemyAPIClient = field_udemyAPIClient.get();
    object.userModel = field_userModel.get();
    object.udemyApplication = field_udemyApplication.get();
  }

}
