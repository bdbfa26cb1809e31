/*
 * Software-update screen that only loads its layout and sets the top bar's title and up
 * navigation; it runs no version check itself.
 */
package com.calsalio.wjl.ui.softerupdate;

import android.os.Bundle;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

public class SoftUpdateActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one);
		initHeader();
	}

	@Override
	protected void initHeader() {
		mCommonTopBar = (CommonTopBar)findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle("软件更新");
		mCommonTopBar.setUpNavigateMode();
	}

}
