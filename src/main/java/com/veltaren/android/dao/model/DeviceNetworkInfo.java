/*
 * Immutable pair of a MAC address string and an IP address string, both fixed at construction and
 * returned unchanged by the getters.
 */
package com.veltaren.android.dao.model;

public class DeviceNetworkInfo {
    private final String macAddress;
    private final String ipAddress;

    public DeviceNetworkInfo(String macAddress, String ipAddress) {
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
