package com.veltaren.android.dao.model;

/**
 * Answer of the token endpoint: {"token": "..."}.
 */
public class AccessToken {
    private String token;

    public String getToken() {
        return token;
    }
}
