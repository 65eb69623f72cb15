package com.veltaren.android.client.helper;

import org.apache.commons.lang3.StringUtils;

import retrofit.RequestInterceptor;

/**
 * Adds the bearer token of the logged-in user to every API request.
 */
public class UdemyAPIRequestInterceptor implements RequestInterceptor {
    @Override
    public void intercept(RequestFacade request) {
        String token = UdemyAPIConstants.bearerToken;
        if (StringUtils.isNotBlank(token)) {
            request.addHeader("Authorization", "Bearer " + token);
        }
    }
}
