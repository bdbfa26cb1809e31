package com.rendara.binding;

/**
 * 与设备绑定的监听
 */
public interface OnBindListener<T> {
	void onBindProgress(int persent);

	/**
	 * 绑定结束
	 * @param bindDevice 每项为 [设备MAC, 绑定状态]
	 */
	void onFinish(T... bindDevice);
}
