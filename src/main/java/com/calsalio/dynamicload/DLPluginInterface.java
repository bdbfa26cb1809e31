/*
 * Receives data updates, and error and success responses tagged with a task id.
 */
package com.calsalio.dynamicload;

/**
 * 插件接收设备数据的回调
 */
public interface DLPluginInterface<T, R> {
	void onDBUpdate(T conf, R run);

	void onErrorResponse(int code, String msg, int taskId);

	void onSuccessResponse(T conf, int taskId);
}
