package com.calsalio.common.callback;

/**
 * 供匿名子类实现的回调
 */
public abstract class CallBack<T> implements ICallback<T> {
}
