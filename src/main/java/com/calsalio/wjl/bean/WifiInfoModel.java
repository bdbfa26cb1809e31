/*
 * Serializable bean holding the SSID and password of the last network setup. updateTime has only a
 * setter, so it can be stored but not read back.
 */
package com.calsalio.wjl.bean;

import java.io.Serializable;

/**
 * 上次配网用的 Wi-Fi 名称和密码
 */
public class WifiInfoModel implements Serializable {
	private String ssid;
	private String password;
	private String updateTime;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
