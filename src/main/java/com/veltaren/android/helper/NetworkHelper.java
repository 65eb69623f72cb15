/*
 * Both lookups walk NetworkInterface's enumeration in the order it yields and stop at the first
 * match. Any exception is logged and turned into an empty string.
 */
package com.veltaren.android.helper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the device's own addresses from its network interfaces.
 */
public class NetworkHelper {

    /**
     * MAC address of the named interface as "aa:bb:cc:dd:ee:ff", or "" when it has none.
     */
    public static String getMACAddress(String ifName) {
        try {
            // getNetworkInterfaces can return null when there are no interfaces; Collections.list
            // then throws, and the catch turns that into "".
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The name match ignores case, and only the first matching interface is examined.
                if (!intf.getName().equalsIgnoreCase(ifName)) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : mac) {
                    if (buf.length() > 0) {
                        buf.append(':');
                    }
                    // Formatter renders a negative byte as unsigned, so the bytes 0x0a and -1 give
                    // "0a:ff".
                    buf.append(String.format("%02x", b));
                }
                return buf.toString();
            }
        } catch (Throwable t) {
            L.e(t);
        }
        return "";
    }

    /**
     * First non-loopback address of the wanted family (IPv6 without its zone), or "".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    // Skips loopback addresses and addresses of the wrong family; useIPv4 false
                    // accepts only non-IPv4, that is IPv6, addresses.
                    if (addr.isLoopbackAddress() || (addr instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String host = addr.getHostAddress();
                    int zone = host.indexOf('%');
                    // Scoped IPv6 text such as "fe80::1%wlan0" loses its zone and becomes
                    // "fe80::1".
                    return zone < 0 ? host : host.substring(0, zone);
                }
            }
        } catch (Throwable t) {
            L.e(t);
        }
        return "";
    }
}
