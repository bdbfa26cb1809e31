/*
 * Declares what a device plugin provides. This covers setup with callbacks, types and a UDP model
 * converter, teardown, submits tagged with a task id, and control of data updates. It also gives
 * access to the current configuration and run data.
 */
package com.calsalio.dlplug.sdk.inter;

import android.content.Context;

import com.calsalio.dynamicload.DLPluginInterface;

import java.lang.reflect.Type;

/**
 * 设备插件接口，T 为配置数据，R 为运行数据
 */
public interface DeviceInterface<T, R> {
	int getOnlineStatus();

	void init(DLPluginInterface<T, R> inters, Context con, Type confType, Type runType, Class<T> confModel,
			Class<R> runModel, UdpModelCallback udpModelCallback);

	void disinit();

	void update(int taskId);

	void submit(T request, int taskId);

	void submit2(T request, String deviceId, int taskId, Object group);

	void startDataUpdate();

	void setRunFlag(boolean run);

	void stopDataUpdate();

	T getDeviceConfData();

	R getDeviceRunData();
}
