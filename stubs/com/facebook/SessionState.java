/*
 * Stand-in for the Facebook SDK 3 session states (com.facebook.SessionState) that the Session
 * stand-in goes through.
 */
package com.facebook;

public enum SessionState {
    CREATED,
    OPENED,
    OPENED_TOKEN_UPDATED
}
