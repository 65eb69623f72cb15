/*
 * Marker event without fields; receivers act on its class alone.
 */
package com.veltaren.android.event;

public class MyCoursesZeroStateEvent {
}
