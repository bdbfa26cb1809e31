package com.calsalio.wjl.ui.service;

import android.os.Bundle;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 服务（侧滑菜单的服务项打开）
 */
public class ServiceActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one);
		initHeader();
	}

	@Override
	protected void initHeader() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle("服务");
		mCommonTopBar.setUpNavigateMode();
	}
}
