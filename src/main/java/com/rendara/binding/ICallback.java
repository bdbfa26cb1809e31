package com.rendara.binding;

/**
 * 服务器返回数据的回调
 */
public interface ICallback<T> {
}
