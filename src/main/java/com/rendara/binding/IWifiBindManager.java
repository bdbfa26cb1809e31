/*
 * Supplies the device-side and server-side implementations that WifiBindManager forwards calls to.
 */
package com.rendara.binding;

/**
 * 提供与设备和服务器通讯的实现
 */
public interface IWifiBindManager<K, V> {
	ISmartCallBack<K, V> getSmartCallBack();

	IHttpCallBack getHttpCallBack();
}
