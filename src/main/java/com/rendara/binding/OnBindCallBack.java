/*
 * UI callbacks for the scan and bind flow: list refresh, progress percentages, tip text, and the
 * final result, either the pending devices or a failure.
 */
package com.rendara.binding;

import com.rendara.model.DeviceModel;

import java.util.Hashtable;

/**
 * 绑定流程回调到界面，由BindBiz在创建它的线程上调用
 */
public interface OnBindCallBack {
	/** 扫描到新设备，刷新列表 */
	void updateScanView();

	void scanProgress(int persent);

	void scanFinish();

	void bindTips(String tips);

	void bindProgress(int persent);

	/**
	 * @param bindHashTable 以大写MAC为key的待绑定设备
	 */
	void bindSuccess(Hashtable<String, DeviceModel> bindHashTable);

	void bindFailed();
}
