/*
 * Shop screen holding only a top bar with the shop title and up navigation; startShopActivity
 * opens it from any given Context through an explicit Intent.
 */
package com.calsalio.wjl.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

public class ShopActivity extends BaseActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		initHeader();
	}

	@Override
	protected void initHeader()
	{
		mCommonTopBar = (CommonTopBar)findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle("商城");
		mCommonTopBar.setUpNavigateMode();
	}
	
    /**
     * Static, so callers need no instance; the caller's Context does the launch.
     */
    public static void startShopActivity(Context context){
        Intent mIntent=new Intent(context,ShopActivity.class);
        context.startActivity(mIntent);
    }

}
