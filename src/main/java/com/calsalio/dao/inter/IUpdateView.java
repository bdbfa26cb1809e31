/*
 * Declares a single callback that receives each written object.
 */
package com.calsalio.dao.inter;

/**
 * 数据写入后回调，参数为写入的数据
 */
public interface IUpdateView<T> {
	void update(T t);
}
