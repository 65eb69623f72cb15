/*
 * Carries a single int, size, fixed at construction.
 */
package com.veltaren.android.event;

public class RestorePurchaseEvent {
    private final int size;

    public RestorePurchaseEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
