/*
 * Carries one device MAC string, given at construction and read back unchanged.
 */
package com.calsalio.wjl.app;

public class DeviceEvent {

    private String mDeviceMac;

    public DeviceEvent(String deviceMac) {
        this.mDeviceMac = deviceMac;
    }

    public String getDeviceMac() {
        return mDeviceMac;
    }
}
