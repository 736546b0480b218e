/*
 * Describes the device's connection: the transport type of the active network, an IPv4 address
 * taken from the network interfaces, and the MAC address of wlan0. Where a method can't tell, it
 * answers with "none" or an empty string.
 */
package com.torrino.sjmdsp.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkTypeUtil {
    private NetworkTypeUtil() {
    }

    /** "wifi", "mobile", "ethernet", or "none" without a connection. */
    public static String getNetworkStateStr(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) return "none";
        // Checked in this order, so a network with several transports reports the first match;
        // other transports alone give none.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
        return "none";
    }

    /** The device's public IPv4 address where an interface holds one, else empty. */
    public static String getOutNetIP() {
        return address(true);
    }

    /** The device's first IPv4 address other than loopback, else empty. */
    public static String getLocalIpAddress(Context context) {
        return address(false);
    }

    private static String address(boolean publicOnly) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // IPv6 and loopback addresses are never returned.
                    if (!(address instanceof Inet4Address) || address.isLoopbackAddress()) continue;
                    if (publicOnly && (address.isSiteLocalAddress() || address.isLinkLocalAddress())) continue;
                    return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** The hardware address of wlan0, or empty where it can't be read. */
    public static String getWifiMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing interface or an unreadable hardware address gives an empty string.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                if (text.length() > 0) text.append(':');
                // %02x prints each byte as two lowercase hex digits, even a negative one; (byte)
                // -1 prints ff.
                text.append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
