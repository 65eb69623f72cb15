/*
 * Carries one FullscreenBanner object to receivers; the reference is set once in the constructor
 * and only read afterwards.
 */
package com.veltaren.android.event;

import com.veltaren.android.dao.model.FullscreenBanner;

public class FullScreenBannerReceivedEvent {
    private final FullscreenBanner fullscreenBanner;

    public FullScreenBannerReceivedEvent(FullscreenBanner fullscreenBanner) {
        this.fullscreenBanner = fullscreenBanner;
    }

    public FullscreenBanner getFullscreenBanner() {
        return fullscreenBanner;
    }
}
