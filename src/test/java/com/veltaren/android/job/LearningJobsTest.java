/*
 * Checks the retry decision of jobs run straight through safeRun, with dependencies injected by
 * JobTestSupport and no queue involved. One test shows that a failing progress request asks for
 * another run, while a request made with an invalid bearer token ends the job. The other test
 * swaps the discover job's API client for a proxy that always throws a network error. It checks
 * that the job asks to run again and that the saved layout is kept.
 */
package com.veltaren.android.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.dao.DiscoverStructureModel;

import java.io.IOException;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {
    @Test
    public void notAuthenticatedStopsRetriesAndOtherFailuresRetry() throws Throwable {
        new JobTestSupport().login();
        // safeRun returns true when the job is done and false when the queue must run it again.
        assertFalse(JobTestSupport.inject(new UpdateCourseProgress(987654321L)).safeRun(1));

        // The static token is swapped out and restored in finally, so a failed assertion cannot
        // leave later code unauthenticated.
        String token = UdemyAPIConstants.bearerToken;
        UdemyAPIConstants.bearerToken = "not-a-token";
        try {
            assertTrue(JobTestSupport.inject(new UpdateCourseProgress(101)).safeRun(1));
        } finally {
            UdemyAPIConstants.bearerToken = token;
        }
    }

    @Test
    public void aFailedDiscoverStructureRequestKeepsTheSavedLayoutAndRunsAgain() throws Throwable {
        JobTestSupport.server();
        // A first successful run stores a layout that the failing run must leave in place.
        assertTrue(JobTestSupport.inject(new GetDiscoverStructureJob()).safeRun(1));
        GetDiscoverStructureJob job = JobTestSupport.inject(new GetDiscoverStructureJob());
        // Dynamic proxy on the client interface: every method call throws the same network
        // RetrofitError.
        job.udemyApi = (UdemyAPI.UdemyAPIClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {UdemyAPI.UdemyAPIClient.class}, (proxy, method, args) -> {
                    throw RetrofitError.networkError("http://127.0.0.1/", new IOException("timed out"));
                });
        assertFalse(job.safeRun(1));
        assertTrue(UdemyApplication.get(DiscoverStructureModel.class).getDiscoverStructure().getEnabled());
    }
}
