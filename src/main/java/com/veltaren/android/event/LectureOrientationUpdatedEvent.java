/*
 * Carries one orientation value as an int, set once and read through getOrientation.
 */
package com.veltaren.android.event;

public class LectureOrientationUpdatedEvent {
    private final int orientation;

    public LectureOrientationUpdatedEvent(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
