/*
 * Fills the @Inject fields of CourseLandingActivity from the dependency graph. attach looks up a
 * binding for each field type by its class-name key, plus the members binding of BaseActivity.
 * getDependencies reports these so the linker can resolve them first. injectMembers then copies
 * each binding's instance into the matching field and hands the object to the BaseActivity binding
 * for that class's own fields.
 */
package com.veltaren.android;

import com.squareup.picasso.Picasso;
import com.veltaren.android.activity.BaseActivity;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * Serves both as a provider that creates and injects new activities and as the members injector
 * for an existing one.
 */
public final class CourseLandingActivity$$InjectAdapter extends Binding<CourseLandingActivity> implements Provider<CourseLandingActivity>, MembersInjector<CourseLandingActivity> {
    /**
     * Each is resolved in attach and holds the binding for one injected field type.
     */
    private Binding<JobExecuter> jobExecuter;
    private Binding<EventBus> eventBus;
    private Binding<UdemyApplication> udemyApplication;
    private Binding<UdemyAPI.UdemyAPIClient> udemyAPIClient;
    private Binding<Picasso> picasso;
    private Binding<PaymentController> paymentController;
    /**
     * Binding for BaseActivity's own injected members, so superclass fields are filled as well.
     */
    private Binding<BaseActivity> supertype;

    public CourseLandingActivity$$InjectAdapter() {
        // Registers under both the type key and the members/ key, and not as a singleton.
        super("com.veltaren.android.CourseLandingActivity", "members/com.veltaren.android.CourseLandingActivity", false, CourseLandingActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is the fully qualified class name, with nested types in the $ form, as for
        // UdemyAPIClient.
        picasso = (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso", CourseLandingActivity.class, getClass().getClassLoader());
        jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", CourseLandingActivity.class, getClass().getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", CourseLandingActivity.class, getClass().getClassLoader());
        udemyAPIClient = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", CourseLandingActivity.class, getClass().getClassLoader());
        udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", CourseLandingActivity.class, getClass().getClassLoader());
        paymentController = (Binding<PaymentController>) linker.requestBinding("com.veltaren.android.controller.PaymentController", CourseLandingActivity.class, getClass().getClassLoader());
        // Requested by its members key, since the superclass only needs field injection.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.veltaren.android.activity.BaseActivity", CourseLandingActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency is a members-injection one; none is a constructor argument, so
        // getBindings stays empty.
        injectMembersBindings.add(picasso);
        injectMembersBindings.add(jobExecuter);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(udemyAPIClient);
        injectMembersBindings.add(udemyApplication);
        injectMembersBindings.add(paymentController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public CourseLandingActivity get() {
        // Uses the no-argument constructor, then the same field injection as for an existing
        // instance.
        CourseLandingActivity result = new CourseLandingActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CourseLandingActivity object) {
        object.picasso = picasso.get();
        object.jobExecuter = jobExecuter.get();
        object.eventBus = eventBus.get();
        object.udemyAPIClient = udemyAPIClient.get();
        object.udemyApplication = udemyApplication.get();
        object.paymentController = paymentController.get();
        // Superclass fields are injected after this class's own.
        supertype.injectMembers(object);
    }
}
