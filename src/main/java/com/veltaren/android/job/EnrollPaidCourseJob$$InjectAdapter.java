/*
 * Fills the injected fields of EnrollPaidCourseJob from a Dagger 1 object graph. attach resolves
 * one binding per field, plus a members binding for UdemyBaseJob. getDependencies registers all of
 * them as field-injection dependencies. injectMembers assigns the resolved instances, then lets
 * the superclass binding fill the inherited fields. The bindings can only be used after attach.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.controller.PaymentController;
import com.veltaren.android.dao.CourseModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

public final class EnrollPaidCourseJob$$InjectAdapter extends Binding<EnrollPaidCourseJob> implements MembersInjector<EnrollPaidCourseJob> {
  private Binding<UdemyAPI.UdemyAPIClient> udemyAPIClient;
  private Binding<PaymentController> paymentController;
  private Binding<EventBus> eventBus;
  private Binding<CourseModel> courseModel;
  private Binding<UdemyBaseJob> supertype;

  public EnrollPaidCourseJob$$InjectAdapter() {
    // No provide key is passed because the job needs a PurchaseResponse at construction; the graph
    // can inject into an existing job but never create one.
    super(null, "members/com.veltaren.android.job.EnrollPaidCourseJob", NOT_SINGLETON, EnrollPaidCourseJob.class);
  }

  @Override
  public void attach(Linker linker) {
    udemyAPIClient = (Binding<UdemyAPI.UdemyAPIClient>) linker.requestBinding("com.veltaren.android.client.UdemyAPI$UdemyAPIClient", EnrollPaidCourseJob.class, getClass().getClassLoader());
    paymentController = (Binding<PaymentController>) linker.requestBinding("com.veltaren.android.controller.PaymentController", EnrollPaidCourseJob.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", EnrollPaidCourseJob.class, getClass().getClassLoader());
    courseModel = (Binding<CourseModel>) linker.requestBinding("com.veltaren.android.dao.CourseModel", EnrollPaidCourseJob.class, getClass().getClassLoader());
    // The superclass binding handles the fields declared on UdemyBaseJob.
    supertype = (Binding<UdemyBaseJob>) linker.requestBinding("members/com.veltaren.android.job.UdemyBaseJob", EnrollPaidCourseJob.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(udemyAPIClient);
    injectMembersBindings.add(paymentController);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(courseModel);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EnrollPaidCourseJob object) {
    object.udemyAPIClient = udemyAPIClient.get();
    object.paymentController = paymentController.get();
    object.eventBus = eventBus.get();
    object.courseModel = courseModel.get();
    // The superclass step runs after the four local fields are set.
    supertype.injectMembers(object);
  }
}
