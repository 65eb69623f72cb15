/*
 * Dagger binding that both creates and injects GetDiscoverStructureJob. attach resolves the API
 * client, DiscoverStructureModel and EventBus, plus the members binding of the UdemyBaseJob
 * superclass, and getDependencies lists all of them. get builds a job with the no-argument
 * constructor and passes it through injectMembers. injectMembers sets the three fields and then
 * delegates to the superclass binding. attach must have run before get or injectMembers, or the
 * bindings they read are still null.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.DiscoverStructureModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class GetDiscoverStructureJob$$InjectAdapter extends Binding<GetDiscoverStructureJob> implements Provider<GetDiscoverStructureJob>, MembersInjector<GetDiscoverStructureJob> {
    private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
    private Binding<DiscoverStructureModel> discoverStructureModel;
    private Binding<EventBus> eventBus;
    private Binding<UdemyBaseJob> supertype;

    public GetDiscoverStructureJob$$InjectAdapter() {
        // The first key is the class name, so the job can be requested as a provided instance as
        // well as injected into; false means each get returns a new job.
        super("com.veltaren.android.job.GetDiscoverStructureJob", "members/com.veltaren.android.job.GetDiscoverStructureJob", false, com.veltaren.android.job.GetDiscoverStructureJob.class);
    }

    @Override
    public void attach(Linker linker) {
        udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", com.veltaren.android.job.GetDiscoverStructureJob.class, getClass().getClassLoader());
        discoverStructureModel = (Binding<DiscoverStructureModel>) linker.requestBinding("com.veltaren.android.dao.DiscoverStructureModel", com.veltaren.android.job.GetDiscoverStructureJob.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", com.veltaren.android.job.GetDiscoverStructureJob.class, getClass().getClassLoader());
        supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", com.veltaren.android.job.GetDiscoverStructureJob.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(udemyApi);
        injectMembersBindings.add(discoverStructureModel);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public GetDiscoverStructureJob get() {
        // Each call returns a fresh job, and its constructor already fixes the DISCOVER group.
        GetDiscoverStructureJob result = new GetDiscoverStructureJob();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GetDiscoverStructureJob object) {
        object.udemyApi = udemyApi.get();
        object.discoverStructureModel = discoverStructureModel.get();
        object.eventBus = eventBus.get();
        supertype.injectMembers(object);
    }
}
