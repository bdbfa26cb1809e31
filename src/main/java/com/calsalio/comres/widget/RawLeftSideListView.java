/*
 * Adds no behavior of its own. Its nested interfaces only extend the parent's, so implementations
 * of them are accepted by the parent's setters.
 */
package com.calsalio.comres.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 左滑删除、下拉刷新、上拉加载更多的列表（见 LeftSlideListView），监听接口在本类下也可用
 */
public class RawLeftSideListView extends LeftSlideListView {
	public interface OnItemDeleteListener extends LeftSlideListView.OnItemDeleteListener {
	}

	public interface OnRefreshListener extends LeftSlideListView.OnRefreshListener {
	}

	public RawLeftSideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
