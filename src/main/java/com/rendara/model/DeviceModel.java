/*
 * A device waiting to be bound: its scanned MAC, brand and types, the id assigned to it and its
 * bind status. reqCount counts status queries through autoMatic, starting at 0. deviceName and
 * defaultId have getters only.
 */
package com.rendara.model;

/**
 * 待绑定的设备：扫描到的信息，服务器生成的设备ID和查询绑定状态的次数
 */
public class DeviceModel {
	private String deviceId;
	private String deviceName;
	private String deviceMac;
	private Integer deviceBrandId;
	private String deviceType;
	private String deviceSubType;
	/**
	 * Has a setter but no getter; it is visible only through toString.
	 */
	private Integer bindStatus;
	private String defaultId;
	/** 查询绑定状态的次数 */
	private int reqCount;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public Integer getDeviceBrandId() {
		return deviceBrandId;
	}

	public void setDeviceBrandId(Integer deviceBrandId) {
		this.deviceBrandId = deviceBrandId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceSubType() {
		return deviceSubType;
	}

	public void setDeviceSubType(String deviceSubType) {
		this.deviceSubType = deviceSubType;
	}

	public void setBindStatus(Integer bindStatus) {
		this.bindStatus = bindStatus;
	}

	public String getDefaultId() {
		return defaultId;
	}

	public int getReqCount() {
		return reqCount;
	}

	/** 查询次数加一 */
	public void autoMatic() {
		// Has no upper limit, so callers compare getReqCount against their own cap.
		reqCount++;
	}

	@Override
	public String toString() {
		// Leaves out defaultId.
		return "DeviceModel [deviceId=" + deviceId + ", deviceName=" + deviceName + ", deviceMac=" + deviceMac
				+ ", deviceBrandId=" + deviceBrandId + ", deviceType=" + deviceType + ", deviceSubType="
				+ deviceSubType + ", bindStatus=" + bindStatus + ", reqCount=" + reqCount + "]";
	}
}
