/*
 * Dagger members-injection binding for GetDiscoverCoursesJob. attach resolves one binding for each
 * injected field and one for the LifecycleBoundJob superclass, and getDependencies reports all of
 * them as members-injection dependencies. injectMembers copies each resolved instance into the
 * job's fields and then hands the same object to the superclass binding. attach must run before
 * injectMembers, because the binding fields stay null until then. The adapter never constructs the
 * job: callers build it with one of its own constructors and then inject it.
 */
package com.veltaren.android.job;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.CourseModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class GetDiscoverCoursesJob$$InjectAdapter extends Binding<GetDiscoverCoursesJob> implements MembersInjector<GetDiscoverCoursesJob> {
    private Binding<UdemyAPI.UdemyAPIClient> udemyApi;
    private Binding<CourseModel> courseModel;
    private Binding<EventBus> eventBus;
    private Binding<UdemyApplication> udemyApplication;
    private Binding<LifecycleBoundJob> supertype;

    public GetDiscoverCoursesJob$$InjectAdapter() {
        // A null provide key means this binding can only inject an existing job, not create one;
        // false marks it as not a singleton.
        super(null, "members/com.veltaren.android.job.GetDiscoverCoursesJob", false, com.veltaren.android.job.GetDiscoverCoursesJob.class);
    }

    @Override
    public void attach(Linker linker) {
        udemyApi = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", com.veltaren.android.job.GetDiscoverCoursesJob.class, getClass().getClassLoader());
        courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", com.veltaren.android.job.GetDiscoverCoursesJob.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", com.veltaren.android.job.GetDiscoverCoursesJob.class, getClass().getClassLoader());
        udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", com.veltaren.android.job.GetDiscoverCoursesJob.class, getClass().getClassLoader());
        // The superclass is requested by its members key, so a separate binding fills
        // LifecycleBoundJob's own injected fields.
        supertype = (Binding<LifecycleBoundJob>) linker.requestBinding("members/com.veltaren.android.job.LifecycleBoundJob", com.veltaren.android.job.GetDiscoverCoursesJob.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(udemyApi);
        injectMembersBindings.add(courseModel);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(udemyApplication);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(GetDiscoverCoursesJob object) {
        object.udemyApi = udemyApi.get();
        object.courseModel = courseModel.get();
        object.eventBus = eventBus.get();
        object.udemyApplication = udemyApplication.get();
        // Superclass injection runs last, after the four fields of this class are set.
        supertype.injectMembers(object);
    }
}
