/*
 * Members-only Dagger binding for GetLecture. attach resolves the API client, LectureModel and
 * EventBus, plus the UdemyBaseJob superclass members binding, and getDependencies reports all
 * four. injectMembers fills the three fields and then delegates to the superclass binding. attach
 * must run before injectMembers, or the bindings are still null. Callers build the job with its
 * lectureId constructor and then inject it.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.LectureModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class GetLecture$$InjectAdapter extends Binding<GetLecture> implements MembersInjector<GetLecture> {
    private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
    private Binding<LectureModel> lectureModel;
    private Binding<EventBus> eventBus;
    private Binding<UdemyBaseJob> supertype;

    public GetLecture$$InjectAdapter() {
        // A null provide key means this binding injects existing lecture jobs but cannot create
        // them.
        super(null, "members/com.veltaren.android.job.GetLecture", false, com.veltaren.android.job.GetLecture.class);
    }

    @Override
    public void attach(Linker linker) {
        udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", com.veltaren.android.job.GetLecture.class, getClass().getClassLoader());
        lectureModel = (Binding<LectureModel>) linker.requestBinding("com.veltaren.android.dao.LectureModel", com.veltaren.android.job.GetLecture.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", com.veltaren.android.job.GetLecture.class, getClass().getClassLoader());
        supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", com.veltaren.android.job.GetLecture.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(udemyApi);
        injectMembersBindings.add(lectureModel);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(GetLecture object) {
        object.udemyApi = udemyApi.get();
        object.lectureModel = lectureModel.get();
        object.eventBus = eventBus.get();
        supertype.injectMembers(object);
    }
}
