package com.veltaren.android.job;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veltaren.android.client.helper.UdemyAPIConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {
    @Test
    public void notAuthenticatedStopsRetriesAndOtherFailuresRetry() throws Throwable {
        new JobTestSupport().login();
        // safeRun returns true when the job is done and false when the queue must run it again.
        assertFalse(JobTestSupport.inject(new UpdateCourseProgress(987654321L)).safeRun(1));

        String token = UdemyAPIConstants.bearerToken;
        UdemyAPIConstants.bearerToken = "not-a-token";
        try {
            assertTrue(JobTestSupport.inject(new UpdateCourseProgress(101)).safeRun(1));
        } finally {
            UdemyAPIConstants.bearerToken = token;
        }
    }
}
