/*
 * Screen that shows the service hotline and opens the dialer when the number is tapped.
 */
package com.calsalio.wjl.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 客服热线（侧滑菜单的客服热线项打开）：显示号码，点击后拨号
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		// Must follow setContentView, because initHeader looks up common_top_bar in the inflated
		// layout.
		initHeader();
		findViewById(R.id.service_tel).setOnClickListener(this);
	}

	@Override
	protected void initHeader() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle("客服热线");
		mCommonTopBar.setUpNavigateMode();
	}

	@Override
	public void onClick(View v) {
		// ACTION_DIAL only fills in the number in the dialer and places no call. The number comes
		// from the service_tel string resource.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_tel))));
	}
}
