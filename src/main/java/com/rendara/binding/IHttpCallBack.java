package com.rendara.binding;

import java.util.Map;

/**
 * Server calls used during binding. Results come back through the listener or callback. Note that
 * updateAfterBind takes the MAC first and the device ID second.
 */
public interface IHttpCallBack {

	/**
	 * 绑定设备信息
	 * @param deviceMac 设备mac地址
	 * @param brandId	设备品牌
	 * @param deviceType 设备类型
	 * @param deviceSubType 设备型号
	 * @param mBindListener	监听器
	 * @throws Exception
	 */
	void bind(String deviceMac, String brandId, String deviceType, String deviceSubType, IHttpReqListener mBindListener)
			throws Exception;
	/**
	 * 更新已经绑定的设备信息
	 * @param deviceId		设备ID 
	 * @param deviceMac		设备mac
	 * @param deviceType	设备类型
	 * @param mBindListener	监听器
	 * @throws Exception
	 */
	void updateAfterBind(String deviceMac, String deviceId, String deviceType, IHttpReqListener mBindListener)
			throws Exception;
	/**
	 * 查询绑定状态
	 * @param deviceId		设备ID
	 * @param mBindListener	监听器
	 * @throws Exception
	 */
	void checkBindStatus(String deviceId, IHttpReqListener mBindListener)
			throws Exception;
	/**
	 * 查询设备类型
	 * @param mBindListener	监听器
	 * @throws Exception
	 */
	void getDeviceTypeList(IHttpReqListener mBindListener)
			throws Exception;
	
	/**
	 * 查询设备类型
	 * @param deviceType 设备类型ID
	 * @param mBindListener 监听器
	 * @throws Exception
	 */
	void getDeviceSubTypeList(String deviceType, IHttpReqListener mBindListener)
			throws Exception;

	 /**
     * 获取房间列表
     * @param callBack		返回的信息存放在ICallback<Map<String,String>>当中
     */
	void getRoomList(ICallback<Map<String,String>> callBack) throws Exception;
	
}
