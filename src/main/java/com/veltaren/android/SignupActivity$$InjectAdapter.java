/*
 * Dagger 1 binding that lets the object graph build and fill a SignupActivity. The linker first
 * calls attach to resolve bindings for the two injected fields and for the LoginBaseActivity
 * members. get and injectMembers then read from those bindings, so attach must run before either
 * of them.
 */
package com.veltaren.android;

import com.veltaren.android.activity.LoginBaseActivity;
import com.veltaren.android.job.JobExecuter;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection of {@link SignupActivity}.
 */
public final class SignupActivity$$InjectAdapter extends Binding<SignupActivity> implements Provider<SignupActivity>, MembersInjector<SignupActivity> {
	private Binding<UdemyApplication> udemyApplication;
	private Binding<JobExecuter> jobExecuter;
	private Binding<LoginBaseActivity> supertype;

	public SignupActivity$$InjectAdapter() {
		// Both the provision key and the members/ key name SignupActivity, and false marks the
		// binding as not a singleton.
		super("com.veltaren.android.SignupActivity", "members/com.veltaren.android.SignupActivity", false, SignupActivity.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void attach(Linker linker) {
		udemyApplication = (Binding<UdemyApplication>) linker.requestBinding("com.veltaren.android.UdemyApplication", SignupActivity.class, getClass().getClassLoader());
		jobExecuter = (Binding<JobExecuter>) linker.requestBinding("com.veltaren.android.job.JobExecuter", SignupActivity.class, getClass().getClassLoader());
		// The members/ key requests LoginBaseActivity's own field injection, not a way to
		// construct one.
		supertype = (Binding<LoginBaseActivity>) linker.requestBinding("members/com.veltaren.android.activity.LoginBaseActivity", SignupActivity.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(udemyApplication);
		injectMembersBindings.add(jobExecuter);
		injectMembersBindings.add(supertype);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SignupActivity get() {
		SignupActivity result = new SignupActivity();
		injectMembers(result);
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void injectMembers(SignupActivity object) {
		object.udemyApplication = udemyApplication.get();
		object.jobExecuter = jobExecuter.get();
		// This class's fields are set first, then the supertype binding fills the fields declared
		// on LoginBaseActivity.
		supertype.injectMembers(object);
	}

}
