package com.calsalio.UdpCore.keepalive;

/**
 * Told when the heater with this MAC comes on or goes off the LAN.
 */
public class OnDeviceOnlineListener {
    public final String mac;

    public OnDeviceOnlineListener(String mac) {
        this.mac = mac;
    }

    public void onLine(boolean online, String mac) {
    }
}
