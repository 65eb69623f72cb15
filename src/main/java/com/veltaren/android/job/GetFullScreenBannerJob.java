/*
 * Requests a full-screen banner for the app's open count and the device type, and posts a
 * FullScreenBannerReceivedEvent only when a banner comes back. Every failure is logged and
 * dropped, and the job never asks to rerun.
 */
package com.veltaren.android.job;

import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.dao.model.FullscreenBanner;
import com.veltaren.android.event.FullScreenBannerReceivedEvent;
import com.veltaren.android.helper.L;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class GetFullScreenBannerJob extends UdemyBaseJob {

    @Inject transient UdemyAPI.UdemyAPIClient udemyApi;
    @Inject transient UdemyApplication         udemyApplication;
    @Inject transient EventBus                 eventBus;

    public GetFullScreenBannerJob() {
        super(true);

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
    public void onRun() {
        try {
            String mobileType="tablet";
            FullscreenBanner fullscreenBanner;
            // The is_tablet boolean resource decides whether "tablet" or "phone" is sent.
            if(udemyApplication.getResources().getBoolean(R.bool.is_tablet)){
                mobileType="tablet";
            }
            else{
                mobileType="phone";
            }
            fullscreenBanner = udemyApi.postFullScreenBannerForMiniApps(udemyApplication.getOpenCount(),mobileType);
            // A null banner posts nothing.
            if(fullscreenBanner!=null){
                eventBus.post(new FullScreenBannerReceivedEvent(fullscreenBanner));
            }
        } catch (Throwable th) {
            L.e(th);
        }
    }

    @Override
    protected void onCancel() {
        // do nothing
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
