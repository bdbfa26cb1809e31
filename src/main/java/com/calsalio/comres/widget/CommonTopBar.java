/*
 * Provides a title bar inflated from its own layout, with a left image, a title, a right image and
 * a right text. Each setUp method sets one side control's content and click handler and makes that
 * control visible.
 */
package com.calsalio.comres.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalio.wjl.R;

/**
 * 通用标题栏：左侧返回/导航图标，中间标题，右侧图标或文字
 */
public class CommonTopBar extends RelativeLayout {
	private ImageView mLeftImg;
	private TextView mTitle;
	private ImageView mRightImg;
	private TextView mRightText;

	public CommonTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_top_bar_layout, this, true);
		mLeftImg = (ImageView) findViewById(R.id.left_img);
		mTitle = (TextView) findViewById(R.id.title);
		mRightImg = (ImageView) findViewById(R.id.right_img);
		mRightText = (TextView) findViewById(R.id.right_text);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	/** 左侧返回箭头，点击关闭当前界面 */
	public void setUpNavigateMode() {
		// The handler casts the bar's context to Activity and finishes it, so the bar must be
		// inflated with an Activity context.
		setUpNavigate(R.drawable.arrow_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	public void setUpNavigate(int resId, OnClickListener listener) {
		mLeftImg.setImageResource(resId);
		mLeftImg.setVisibility(View.VISIBLE);
		mLeftImg.setOnClickListener(listener);
	}

	public void setUpImgOption(int resId, OnClickListener listener) {
		mRightImg.setImageResource(resId);
		mRightImg.setVisibility(View.VISIBLE);
		mRightImg.setOnClickListener(listener);
	}

	public void setUpTextOption(String text, OnClickListener listener) {
		mRightText.setText(text);
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setOnClickListener(listener);
	}

	/** color 为 -1 时保持默认颜色 */
	public void setUpTextOption(int color, String text, OnClickListener listener) {
		// -1 is also the ARGB value of opaque white (0xFFFFFFFF), so passing white leaves the
		// current color unchanged.
		if (color != -1) {
			mRightText.setTextColor(color);
		}
		// Delegates so that the text, visibility and listener are set the same way as in the
		// two-argument form.
		setUpTextOption(text, listener);
	}
}
