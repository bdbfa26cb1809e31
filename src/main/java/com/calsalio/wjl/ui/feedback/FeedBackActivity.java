/*
 * Shows the feedback screen: sets its layout, then fills the shared top bar with the feedback
 * title and up-navigation. initHeader runs after setContentView because it looks up the bar inside
 * that layout.
 */
package com.calsalio.wjl.ui.feedback;

import android.os.Bundle;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
        initHeader();
    }

    @Override
    protected void initHeader() {
        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setTitle("意见反馈");
        mCommonTopBar.setUpNavigateMode();
    }
}
