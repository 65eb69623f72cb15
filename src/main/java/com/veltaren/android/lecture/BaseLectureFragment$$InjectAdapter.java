/*
 * Supplies Dagger members injection for BaseLectureFragment. attach resolves a binding for each of
 * the four injected fields and for BaseFragment's members through the Linker. getDependencies
 * reports all five as members-injection dependencies. injectMembers copies each binding's value
 * into the fragment and then lets the supertype binding fill the inherited fields. attach must run
 * before injectMembers, because the binding fields stay null until then.
 */
package com.veltaren.android.lecture;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.activity.BaseFragment;
import com.veltaren.android.dao.LectureModel;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class BaseLectureFragment$$InjectAdapter extends Binding<BaseLectureFragment> implements MembersInjector<BaseLectureFragment> {
  private Binding<LectureModel> lectureModel;
  private Binding<UdemyApplication> udemyApplication;
  private Binding<JobExecuter> jobExecuter;
  private Binding<EventBus> eventBus;
  private Binding<BaseFragment> supertype;

  public BaseLectureFragment$$InjectAdapter() {
    // The provide key is null, so this binding only injects members into an existing fragment and
    // never creates one; false marks it as not a singleton.
    super(null, "members/com.veltaren.android.lecture.BaseLectureFragment", false, BaseLectureFragment.class);
  }

  @Override public void attach(Linker linker) {
    lectureModel = (Binding<LectureModel>) linker.requestBinding("com.veltaren.android.dao.LectureModel", BaseLectureFragment.class, getClass().getClassLoader());
    udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", BaseLectureFragment.class, getClass().getClassLoader());
    jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", BaseLectureFragment.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", BaseLectureFragment.class, getClass().getClassLoader());
    // The trailing flags let BaseFragment have no injectable members of its own and treat it as a
    // library binding.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.veltaren.android.activity.BaseFragment", BaseLectureFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lectureModel);
    injectMembersBindings.add(udemyApplication);
    injectMembersBindings.add(jobExecuter);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(BaseLectureFragment object) {
    object.lectureModel = lectureModel.get();
    object.udemyApplication = udemyApplication.get();
    object.jobExecuter = jobExecuter.get();
    object.eventBus = eventBus.get();
    // Inherited fields are filled after this class's own four fields.
    supertype.injectMembers(object);
  }

}
