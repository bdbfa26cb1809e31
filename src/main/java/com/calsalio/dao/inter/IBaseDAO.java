/*
 * Declares per-class queries, optionally filtered by one field and ordered, along with insert,
 * update, upsert and delete.
 */
package com.calsalio.dao.inter;

import java.util.List;

/**
 * 按类建表的数据访问接口，只操作构造时给定 id 下的行
 */
public interface IBaseDAO<T, ID> {
	List<T> queryAll(String orderBy);

	List<T> queryByField(String column, String value, String orderBy);

	void insert(T t);

	void insert(List<T> list);

	void update(T t);

	void insertOrUpdate(T t, ID key);

	void deleteAll();
}
