package com.rendara.binding;

/**
 * 服务器请求监听
 */
public interface IHttpReqListener {
	/**
	 * 服务器有回复
	 * @param code 0 为成功
	 * @param obj  返回的数据
	 */
	void bindSuccess(int code, Object obj);

	/**
	 * 请求失败
	 * @param code 错误码
	 * @param msg  错误信息
	 */
	void bindFailure(int code, Object msg);
}
