/*
 * Injects the EventBus and UdemyApplication fields of a LectureListAdapter from Dagger's object
 * graph. attach requests both bindings from the Linker by their class-name keys, and
 * getDependencies lists them as members-injection dependencies. injectMembers assigns each
 * resolved instance to the adapter's package-visible field, so attach must have run first.
 */
package com.veltaren.android.adapter;

import com.veltaren.android.UdemyApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class LectureListAdapter$$InjectAdapter extends Binding<LectureListAdapter> implements MembersInjector<LectureListAdapter> {
  private Binding<EventBus> eventBus;
  private Binding<UdemyApplication> udemyApplication;

  public LectureListAdapter$$InjectAdapter() {
    // A null provide key and non-singleton flag mean this binding serves only members injection
    // for the adapter class.
    super(null, "members/com.veltaren.android.adapter.LectureListAdapter", false, LectureListAdapter.class);
  }

  @Override public void attach(Linker linker) {
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", LectureListAdapter.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", LectureListAdapter.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(udemyApplication);
  }

  @Override public void injectMembers(LectureListAdapter object) {
    object.eventBus = eventBus.get();
    object.udemyApplication = udemyApplication.get();
  }
}
