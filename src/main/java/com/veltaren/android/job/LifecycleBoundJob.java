/*
 * Base for jobs that should run only while a LifecycleProvider has not yet reached a given State.
 * Subclasses put their work in onSafeRun, which onRun calls only when shouldContinue allows it.
 */
package com.veltaren.android.job;

import com.veltaren.android.activity.LifecycleProvider;
import com.veltaren.android.activity.State;
import com.veltaren.android.helper.L;

import java.lang.ref.WeakReference;

public abstract class LifecycleBoundJob extends UdemyBaseJob {
    /**
     * Held weakly so that a queued job does not keep the provider alive.
     */
    private WeakReference<LifecycleProvider> lifecycleProviderRef;
    private State until;

    protected LifecycleBoundJob(boolean requiresNetwork, String group) {
        super(requiresNetwork, group);
    }

    public LifecycleBoundJob bindTo(LifecycleProvider lifecycleProvider, State until) {
        this.lifecycleProviderRef = new WeakReference<>(lifecycleProvider);
        this.until = until;
        return this;
    }

    protected boolean shouldContinue() {
        LifecycleProvider provider = lifecycleProviderRef == null ? null : lifecycleProviderRef.get();
        boolean lifecycleMatches;
        // a bound provider that has been garbage collected stops the job
        if (lifecycleProviderRef != null && provider == null) {
            lifecycleMatches = false;
        } else {
            // Unbound jobs always continue. Bound ones continue while the current state ordinal is
            // below until: for example, state ordinal 2 with until ordinal 4 runs, while ordinal 4
            // is skipped.
            lifecycleMatches = provider == null ||
                    provider.getLifecycleHelper().getState().ordinal() < until.ordinal();
        }

        return lifecycleMatches;
    }

    @Override
    public final void onRun() throws Throwable {
        if (shouldContinue()) {
            onSafeRun();
        } else {
            L.d("cancelled lifecycle bound job %s", this.getClass().getSimpleName());
        }
    }

    protected abstract void onSafeRun() throws Exception;
}
