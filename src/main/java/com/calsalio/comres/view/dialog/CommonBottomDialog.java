/*
 * Shows a dialog in the custom dialog style, anchored to the bottom of its window.
 */
package com.calsalio.comres.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.calsalio.wjl.R;

/**
 * 从底部弹出、占满宽度的对话框，内容由调用者给出
 */
public class CommonBottomDialog extends Dialog {

	public CommonBottomDialog(Context context) {
		super(context, R.style.Style_Dialog_CustomDialog);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public void setViewContent(View view) {
		setContentView(view);
		// Applied each time content is set, making the window as wide as the screen and only as
		// tall as its content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
