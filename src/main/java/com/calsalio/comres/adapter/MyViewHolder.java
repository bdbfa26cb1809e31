/*
 * Caches the child views of one inflated list row and stores itself as the row's tag. A recycled
 * row View therefore leads back to its holder and to the children already looked up.
 */
package com.calsalio.comres.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表行的 View 缓存，保存在行 View 的 tag 里
 */
public class MyViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private MyViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row back to this holder, and get relies on it when convertView is
		// reused.
		mConvertView.setTag(this);
	}

	static MyViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new MyViewHolder(context, parent, layoutId);
		}
		return (MyViewHolder) convertView.getTag();
	}

	View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// The first request for an id searches the row, and later requests for the same id are
			// served from mViews.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public MyViewHolder setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}
}
