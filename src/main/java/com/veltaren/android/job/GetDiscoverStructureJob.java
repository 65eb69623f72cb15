/*
 * Loads the discover screen structure from the API and falls back to DiscoverStructureModel's
 * initial structure when the server turns it off or when the request fails and nothing is stored.
 * The result is saved inside runSyncDbBlock, and then an empty DiscoverStructureUpdatedEvent is
 * posted.
 */
package com.veltaren.android.job;

import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.DiscoverStructureModel;
import com.veltaren.android.dao.model.DiscoverStructure;
import com.veltaren.android.event.DiscoverStructureUpdatedEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class GetDiscoverStructureJob extends UdemyBaseJob {

    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient DiscoverStructureModel discoverStructureModel;
    @Inject transient EventBus eventBus;

    public GetDiscoverStructureJob() {
        super(true, Groups.DISCOVER);
    }

    @Override
    public void onAdded() {
        // do nothing
    }

    @Override
    public Priority getPriority() {
        return Priority.USER_FACING;
    }

    @Override
    public void onRun() throws Throwable {
        DiscoverStructure discoverStructure = null;
        try {
            // load from  API
            discoverStructure = udemyApi.getDiscoverStructure();
            // A null response throws on isEnabled and takes the same catch path as a failed
            // request.
            if (!discoverStructure.isEnabled()) {
                discoverStructure = discoverStructureModel.getInitialDiscoverStructure();
            }
        } catch (Throwable th) {
            L.e(th);
            // A failed request keeps a stored layout and runs the job again; the initial
            // structure is saved only while none is stored.
            if (discoverStructureModel.getDiscoverStructure() != null) {
                throw th;
            }
        }
        // The structure is still null here only when the request failed and nothing was stored.
        if (discoverStructure == null) {
            discoverStructure = discoverStructureModel.getInitialDiscoverStructure();
        }
        final DiscoverStructure finalDiscoverStructure = discoverStructure;
        runSyncDbBlock(new Runnable() {
            @Override
            public void run() {
                discoverStructureModel.saveDiscoverStructure(finalDiscoverStructure);
            }
        });

        // The event carries no data; the structure reaches others only through what was just
        // saved.
        eventBus.post(new DiscoverStructureUpdatedEvent());
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return true;
    }
}
