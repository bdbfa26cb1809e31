package com.rendara.binding;

/**
 * 扫描监听
 */
public interface OnScanListener<T> {
	/**
	 * 发现设备
	 * @param device 设备mac, 品牌, 设备类型, 设备型号
	 */
	void onDiscover(T... device);

	void onScanProgress(int persent);
}
