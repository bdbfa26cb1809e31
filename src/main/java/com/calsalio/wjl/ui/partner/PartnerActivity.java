/*
 * Shows a partners screen carrying the app version: onCreate loads the layout, finds the version
 * TextView, sets the top bar title and up navigation, then fills in the text. initView must run
 * before initData, which writes into tvVersion.
 */
package com.calsalio.wjl.ui.partner;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

public class PartnerActivity extends BaseActivity {
    private TextView tvVersion;
	private String version;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.clife_layout);
		initView();
		initHeader();
		initData();
	}
	private void initView(){
	    tvVersion = (TextView) findViewById(R.id.version);
	}
    @Override
	protected void initHeader() {
		mCommonTopBar = (CommonTopBar)findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle("合作伙伴");
		mCommonTopBar.setUpNavigateMode();
	}
	private void initData() {
	    tvVersion.setText(getVersion()+"");
	}
	/**
	 * Returns the installed versionName behind a version label and also keeps the raw name in the
	 * version field; any exception, such as a failed package lookup, returns a fixed no-version
	 * message instead.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			return "当前版本 V" + version;
		} catch (Exception e) {
			e.printStackTrace();
			return "没有发现软件版本号";
		}
	}
}
