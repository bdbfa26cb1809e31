/*
 * Result callback for a request, with both methods receiving the id the request was started with;
 * BaseDeal calls one of them per response or error.
 */
package com.calsalio.common.callback;

/**
 * 请求结果回调，id 为请求识别号
 */
public interface ICallback<T> {
	void onSuccess(T t, int id);

	void onFailure(int code, String msg, int id);
}
