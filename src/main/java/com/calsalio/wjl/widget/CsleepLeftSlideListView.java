/*
 * Adds only the XML-inflation constructor to LeftSlideListView and inherits all behavior.
 */
package com.calsalio.wjl.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calsalio.comres.widget.LeftSlideListView;

/**
 * 左滑删除的列表
 */
public class CsleepLeftSlideListView extends LeftSlideListView {
	public CsleepLeftSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
