package com.veltaren.android;

import com.veltaren.android.activity.LoginBaseActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link LoginWalkthroughActivity}'s members. Note that this
 * implements {@link javax.inject.Provider} as a convenience so that the
 * provider binding can be linked to this member members-injecting binding.
 * Only injected members are handled; if {@link LoginWalkthroughActivity} has
 * constructor-injected dependencies, use the {@code @Provides} annotation to
 * bind {@link LoginWalkthroughActivity} instead of this class.
 *
 *
 * @see LoginWalkthroughActivity
 * @generated
 */
public final class LoginWalkthroughActivity$$InjectAdapter extends Binding<LoginWalkthroughActivity> implements Provider<LoginWalkthroughActivity>, MembersInjector<LoginWalkthroughActivity> {
  private Binding<UdemyApplication> udemyApplication;
  private Binding<LoginBaseActivity> supertype;

  /**
   * Creates a new binding to {@link LoginWalkthroughActivity}'s members.
   * DO NOT INVOKE THIS CONSTRUCTOR DIRECTLY.
   */
  public LoginWalkthroughActivity$$InjectAdapter() {
    super("com.veltaren.android.LoginWalkthroughActivity", "members/com.veltaren.android.LoginWalkthroughActivity", false, LoginWalkthroughActivity.class);
  }

  /**
   * Links this binding to its dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", LoginWalkthroughActivity.class, getClass().getClassLoader());
    supertype = (Binding<LoginBaseActivity>) linker.requestBinding("members/com.veltaren.android.activity.LoginBaseActivity", LoginWalkthroughActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds this binding's dependencies to {@code getBindings} and {@code injectMembersBindings}. This
   * method is invoked by the injector after it creates a graph of all the bindings and before any
   * of them are used.
   *
   * @param getBindings the bindings required for this binding to perform {@link #get}.
   * @param injectMembersBindings the bindings required for this binding to perform {@link
   *     #injectMembers}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link LoginWalkthroughActivity}. If this binding has
   * injectable members, they have also been injected.
   *
   * @return a fully-initialized instance of {@link LoginWalkthroughActivity}.
   */
  @Override
  public LoginWalkthroughActivity get() {
    LoginWalkthroughActivity result = new LoginWalkthroughActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link Inject @Inject} annotated fields in the given instance
   * {@code object}.
   *
   * @param object the object whose fields were to be injected.
   */
  @Override
  public void injectMembers(LoginWalkthroughActivity object) {
    object.udemyApplication = udemyApplication.get();
    supertype.injectMembers(object);
  }

}
