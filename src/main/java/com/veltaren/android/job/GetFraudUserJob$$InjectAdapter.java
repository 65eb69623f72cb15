/*
 * Members-only Dagger binding for GetFraudUserJob. attach resolves the API client, the
 * application, the EventBus and the UdemyBaseJob superclass members binding, and getDependencies
 * reports all four. injectMembers assigns the three fields and then delegates to the superclass
 * binding. attach must run first, or injectMembers reads null bindings. Callers create the job
 * with its userId constructor and then inject it.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class GetFraudUserJob$$InjectAdapter extends Binding<GetFraudUserJob> implements MembersInjector<GetFraudUserJob> {
    private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
    private Binding<UdemyApplication> udemyApplication;
    private Binding<EventBus> eventBus;
    private Binding<UdemyBaseJob> supertype;

    public GetFraudUserJob$$InjectAdapter() {
        // A null provide key means the job cannot be created here, only injected; false marks it
        // as not a singleton.
        super(null, "members/com.veltaren.android.job.GetFraudUserJob", false, com.veltaren.android.job.GetFraudUserJob.class);
    }

    @Override
    public void attach(Linker linker) {
        udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", com.veltaren.android.job.GetFraudUserJob.class, getClass().getClassLoader());
        udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", com.veltaren.android.job.GetFraudUserJob.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", com.veltaren.android.job.GetFraudUserJob.class, getClass().getClassLoader());
        supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", com.veltaren.android.job.GetFraudUserJob.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(udemyApi);
        injectMembersBindings.add(udemyApplication);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(GetFraudUserJob object) {
        object.udemyApi = udemyApi.get();
        object.udemyApplication = udemyApplication.get();
        object.eventBus = eventBus.get();
        // Superclass members are injected after this class's own fields.
        supertype.injectMembers(object);
    }
}
