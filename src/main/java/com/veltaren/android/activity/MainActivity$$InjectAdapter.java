/*
 * Dagger binding that creates MainActivity instances and fills their injected members. attach
 * looks up the EventBus binding and the BaseActivity members binding through the linker.
 * injectMembers sets the eventBus field, then hands the object to the supertype binding so
 * inherited members are injected as well. attach must run before get or injectMembers, because
 * both binding fields are null until then.
 */
package com.veltaren.android.activity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<EventBus> eventBus;
  private Binding<BaseActivity> supertype;

  public MainActivity$$InjectAdapter() {
    // The first key provides the activity and the second injects its members; false marks the
    // binding as not a singleton.
    super("com.veltaren.android.activity.MainActivity", "members/com.veltaren.android.activity.MainActivity", false, MainActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", MainActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.veltaren.android.activity.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }
}
