package com.rendara.binding;

import java.util.Set;

/**
 * 与设备通讯的接口
 * @param <K> 选中设备的key(设备mac)
 * @param <V> 绑定结果的类型
 */
public interface ISmartCallBack<K, V> {
	/**
	 * 初始化绑定需要的数据
	 * @throws Exception
	 */
	void initBindData() throws Exception;

	/**
	 * @param routerPass 路由器密码
	 * @throws Exception
	 */
	void setRouterPassword(String routerPass) throws Exception;

	void setOnScanListener(OnScanListener onScanListener);

	void scan() throws Exception;

	void addSelect(K k) throws Exception;

	void deleteSelect(K k) throws Exception;

	Set<K> getSelectSet() throws Exception;

	void setOnBindListener(OnBindListener<V> onBindListener);

	/**
	 * 与选中的设备绑定
	 * @throws Exception
	 */
	void bind() throws Exception;

	void release() throws Exception;
}
