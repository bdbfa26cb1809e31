/*
 * One eagerly created instance that forwards to the IWifiBindManager set on it.
 */
package com.rendara.binding.impl;

import com.rendara.binding.IHttpCallBack;
import com.rendara.binding.ISmartCallBack;
import com.rendara.binding.IWifiBindManager;

/**
 * 单例，转给setiWifiBindManager设置的实现
 */
public class WifiBindManager {
	/**
	 * Built during class initialization, so getInstance needs no locking.
	 */
	private static WifiBindManager instance = new WifiBindManager();
	private IWifiBindManager<String, Object> iWifiBindManager;

	public static WifiBindManager getInstance() {
		return instance;
	}

	/**
	 * Must be called before either getter, which otherwise throw NullPointerException. Setting it
	 * again changes what later calls return.
	 */
	public void setiWifiBindManager(IWifiBindManager<String, Object> iWifiBindManager) {
		this.iWifiBindManager = iWifiBindManager;
	}

	public ISmartCallBack<String, Object> getSmartCallBack() {
		return iWifiBindManager.getSmartCallBack();
	}

	public IHttpCallBack getHttpCallBack() {
		return iWifiBindManager.getHttpCallBack();
	}
}
