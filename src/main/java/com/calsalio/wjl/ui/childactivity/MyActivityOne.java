/*
 * Shows a simple screen: onCreate sets its layout, then initHeader finds the top bar, stores it in
 * the inherited mCommonTopBar field, sets its title and turns on up-navigation.
 */
package com.calsalio.wjl.ui.childactivity;

import android.os.Bundle;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;

public class MyActivityOne extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);;
        initHeader();

    }


    @Override
    protected void initHeader() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setTitle("好友中心");
        mCommonTopBar.setUpNavigateMode();

    }
}
