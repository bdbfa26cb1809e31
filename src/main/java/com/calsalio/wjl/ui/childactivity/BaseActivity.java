/*
 * Base screen that stores itself as mContext in onCreate. It lets subclasses fill mCommonTopBar in
 * initHeader and shares one loading dialog between showDialog and hideDialog.
 */
package com.calsalio.wjl.ui.childactivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.widget.CommonTopBar;

/**
 * 界面基类：保存上下文、标题栏和加载对话框
 */
public class BaseActivity extends FragmentActivity {
	protected Context mContext;
	protected CommonTopBar mCommonTopBar;
	/**
	 * Created on the first showDialog and reused afterwards. hideDialog does nothing before that
	 * or while it is hidden.
	 */
	private CommonLoadingDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/**
	 * Empty by default. A subclass that uses mCommonTopBar must assign it here.
	 */
	protected void initHeader() {
	}

	public void showDialog() {
		if (mLoadingDialog == null) {
			mLoadingDialog = new CommonLoadingDialog(this);
		}
		mLoadingDialog.show();
	}

	public void hideDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
