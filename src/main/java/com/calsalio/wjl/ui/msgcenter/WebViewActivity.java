/*
 * Shows a web page with a title on the top bar, both taken from the TITLE and LINK_URL intent
 * extras set by the two static starters; one starter resolves the title from a string resource.
 * onCreate calls initView, which calls initParams, which creates the WebViewManager and adds its
 * WebView to the frame before loading the URL. The top bar's back view and the system back key
 * both go through goBack. goBack hands navigation to WebViewManager.webViewGoBack with slide
 * animations.
 */
package com.calsalio.wjl.ui.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.manager.WebViewManager;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG_TITLE = "TITLE";
	public static final String TAG_LINK_URL = "LINK_URL";

	/**
	 * These page addresses are built on Urls.SERVER_HOST. The activity itself only loads the URL
	 * it is given in the intent.
	 */
	public static final String ABOUT_CLIFE = Urls.SERVER_HOST + "het-home-online/app/about.html?from=singlemessage&isappinstalled=1";
	// 常见问题
	public static final String QUESTIONS = Urls.SERVER_HOST + "het-home-online/app/questions.html";

	/** 常见问题 */
	public static final int FQA = 1;
	public static final int ABOUT = 2;

	private Intent mIntent;
	private String mTitle;
	private String mLinkUrl;

	private View mBack;
	private CommonTopBar mCommonTopBar;
	private FrameLayout mLayoutWebview;
	private ProgressBar mProgressBar;

	public static void startWebViewActivity(Context context, String title, String linkUrl) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(TAG_TITLE, title);
		intent.putExtra(TAG_LINK_URL, linkUrl);
		context.startActivity(intent);
	}

	public static void startWebViewActivity(Context context, int titleId, String linkUrl) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(TAG_TITLE, context.getResources().getString(titleId));
		intent.putExtra(TAG_LINK_URL, linkUrl);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		initView();
	}

	private void initView() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mCommonTopBar.setUpNavigateMode();
		mBack = findViewById(R.id.left_click);
		mBack.setOnClickListener(this);
		mLayoutWebview = (FrameLayout) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.activity_webview_progress);
		initParams();
	}

	public void initParams() {
		mIntent = getIntent();

		// initWebview must run first, because it creates mWebViewManager, which loadUrl below
		// uses.
		initWebview();

		if (null != mIntent) {
			mTitle = mIntent.getStringExtra(TAG_TITLE);
			mLinkUrl = mIntent.getStringExtra(TAG_LINK_URL);
			mCommonTopBar.setTitle(mTitle);
			mWebViewManager.loadUrl(mLinkUrl);
		}
	}

	private WebViewManager mWebViewManager;
	private WebView mWebView;

	private void initWebview() {
		mWebViewManager = new WebViewManager();
		mWebView = mWebViewManager.getInstance(mContext, mProgressBar);
		// The WebView is added to the layout only when getInstance returns one.
		if (mWebView != null) {
			mLayoutWebview.addView(mWebView);
		}
	}

	@Override
	public void onClick(View v) {
		goBack();
	}

	@Override
	public void onBackPressed() {
		// onBackPressed does not call super, so closing the screen is left to webViewGoBack.
		goBack();
	}

	private void goBack() {
		mWebViewManager.webViewGoBack(this, R.anim.push_in_left, R.anim.push_out_right);
	}
}
