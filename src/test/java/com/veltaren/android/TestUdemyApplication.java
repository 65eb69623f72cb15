package com.veltaren.android;

import com.veltaren.android.job.JobTestSupport;

/**
 * The application as the tests run it: before the app starts, it is pointed at the local server, the one given by
 * -Dapp.server or else one started in this JVM.
 */
public class TestUdemyApplication extends UdemyApplication {
    @Override
    public void onCreate() {
        if (System.getProperty("app.server") != null) {
            System.setProperty("api.url", System.getProperty("app.server"));
        } else {
            JobTestSupport.server();
        }
        super.onCreate();
    }
}
