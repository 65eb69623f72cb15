package com.veltaren.android.job;

/**
 * Queue priority of a job; the ordinal is the job manager's priority, higher runs first.
 */
public enum Priority {
    SYNC,
    USER_FACING
}
