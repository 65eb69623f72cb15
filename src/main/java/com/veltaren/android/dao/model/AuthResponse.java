package com.veltaren.android.dao.model;

/**
 * Outcome of a sign-up or log-in attempt; errorString may be null.
 */
public class AuthResponse {
    private final boolean successful;
    private final String errorString;

    public AuthResponse(boolean successful, String errorString) {
        this.successful = successful;
        this.errorString = errorString;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorString() {
        return errorString;
    }
}
