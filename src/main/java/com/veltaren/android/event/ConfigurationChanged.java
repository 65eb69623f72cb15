/*
 * Wraps one Android Configuration object, fixed at construction, as an event payload.
 */
package com.veltaren.android.event;

import android.content.res.Configuration;

public class ConfigurationChanged {
    private final Configuration configuration;

    public ConfigurationChanged(Configuration configuration) {
        this.configuration = configuration;
    }
}
