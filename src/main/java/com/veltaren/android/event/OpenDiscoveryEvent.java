/*
 * Has no fields; an instance carries nothing but its type.
 */
package com.veltaren.android.event;

public class OpenDiscoveryEvent {
}
