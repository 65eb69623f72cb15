/*
 * Dagger binding that both creates and injects GetFullScreenBannerJob. attach resolves the API
 * client, the application and the EventBus, plus the UdemyBaseJob superclass members binding, and
 * getDependencies lists all four. get builds a job with the no-argument constructor and runs
 * injectMembers on it. injectMembers sets the three fields and then delegates to the superclass
 * binding. attach must come before get or injectMembers, since both read the bindings it fills.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class GetFullScreenBannerJob$$InjectAdapter extends Binding<GetFullScreenBannerJob> implements Provider<GetFullScreenBannerJob>, MembersInjector<GetFullScreenBannerJob> {
    private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
    private Binding<UdemyApplication> udemyApplication;
    private Binding<EventBus> eventBus;
    private Binding<UdemyBaseJob> supertype;

    public GetFullScreenBannerJob$$InjectAdapter() {
        // The class name as provide key lets the job be requested as a provided instance; false
        // means each get returns a new job rather than a shared one.
        super("com.veltaren.android.job.GetFullScreenBannerJob", "members/com.veltaren.android.job.GetFullScreenBannerJob", false, com.veltaren.android.job.GetFullScreenBannerJob.class);
    }

    @Override
    public void attach(Linker linker) {
        udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", com.veltaren.android.job.GetFullScreenBannerJob.class, getClass().getClassLoader());
        udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", com.veltaren.android.job.GetFullScreenBannerJob.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", com.veltaren.android.job.GetFullScreenBannerJob.class, getClass().getClassLoader());
        supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", com.veltaren.android.job.GetFullScreenBannerJob.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(udemyApi);
        injectMembersBindings.add(udemyApplication);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(supertype);
    }

    @Override
    public GetFullScreenBannerJob get() {
        // Construction and injection happen together, so a job returned here has its collaborators
        // set.
        GetFullScreenBannerJob result = new GetFullScreenBannerJob();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(GetFullScreenBannerJob object) {
        object.udemyApi = udemyApi.get();
        object.udemyApplication = udemyApplication.get();
        object.eventBus = eventBus.get();
        supertype.injectMembers(object);
    }
}
