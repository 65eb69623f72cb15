package com.veltaren.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.helper.UdemyAPIConstants;
import com.veltaren.android.job.JobTestSupport;

import org.apache.commons.lang3.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RetrofitError;

@RunWith(RobolectricTestRunner.class)
public class LoginNetworkServiceTest {
    private LoginNetworkService service;

    @Before
    public void setUp() {
        JobTestSupport.server();
        service = UdemyApplication.get(LoginNetworkService.class);
    }

    @Test
    public void logInStoresTokenAndUser() throws Throwable {
        UdemyAPIConstants.bearerToken = null;
        assertTrue(service.login(JobTestSupport.EMAIL, JobTestSupport.PASSWORD));
        assertTrue(StringUtils.isNotBlank(UdemyAPIConstants.bearerToken));
        assertEquals(UdemyAPIConstants.bearerToken, UdemyApplication.getInstance().getSharedPreferences("UserInfo", 0)
                .getString("com.veltaren.android.sa.learnPythonProgrammi.user.bearer_token", null));
        assertEquals(JobTestSupport.EMAIL, UdemyApplication.getInstance().getLoggedInUser().getEmail());

        assertStatus(401, () -> service.login(JobTestSupport.EMAIL, "wrong-password"));
    }

    @Test
    public void signUpLogsInAndATakenEmailIsAConflict() throws Throwable {
        final String email = "new" + System.nanoTime() + "@example.com";
        assertTrue(service.signup("New Learner", email, "pass1234"));
        assertTrue(service.login(email, "pass1234"));
        assertEquals(email, UdemyApplication.getInstance().getLoggedInUser().getEmail());

        assertStatus(409, () -> service.signup("Other", email, "pass5678"));
    }

    private interface Call {
        void run() throws Throwable;
    }

    private static void assertStatus(int status, Call call) throws Throwable {
        try {
            call.run();
            fail("expected HTTP " + status);
        } catch (RetrofitError e) {
            assertEquals(status, e.getResponse().getStatus());
        }
    }
}
