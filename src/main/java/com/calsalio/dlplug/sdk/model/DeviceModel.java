/*
 * Holds a device's identity, name, subtype, online status, sharing and room fields as a
 * serializable model whose identity is its deviceId alone.
 */
package com.calsalio.dlplug.sdk.model;

import java.io.Serializable;

public class DeviceModel implements Serializable {
    private String deviceId;
    private String macAddress;
    private String deviceName;
    private String deviceSubtypeId;
    private String deviceSubtypeName;
    private String onlineStatus;
    private String share;
    private String authUserId;
    private String roomId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSubtypeId() {
        return deviceSubtypeId;
    }

    public String getDeviceSubtypeName() {
        return deviceSubtypeName;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getShare() {
        return share;
    }

    public String getAuthUserId() {
        return authUserId;
    }

    /**
     * 同一 deviceId 即同一设备
     */
    @Override
    public boolean equals(Object o) {
        // Two models with deviceId "A1" are equal whatever their names or statuses. A null
        // deviceId makes the result false for any argument, including the same object.
        return o instanceof DeviceModel && deviceId != null && deviceId.equals(((DeviceModel) o).deviceId);
    }

    @Override
    public int hashCode() {
        // Hashes deviceId only, with 0 for null, which matches equals, so models for the same
        // device share a hash bucket.
        return deviceId == null ? 0 : deviceId.hashCode();
    }
}
