/*
 * Shows one system message. The static starter puts the title and content into the intent as
 * "title" and "content" extras, and onCreate reads them back. initView then puts the title on the
 * top bar, and the content is set on the text view afterwards.
 */
package com.calsalio.wjl.ui.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 系统消息
 * 
 */
public class SystemMessageActivity extends BaseActivity {
	/** log tag */
	public static final String TAG = SystemMessageActivity.class.getSimpleName();

	/**
	 * Title and content come with the intent as extras, so each screen keeps its own and a
	 * recreated screen gets them again.
	 */
	String mTitle;
	String mContent;

	private CommonTopBar mCommonTopBar;
	private TextView mTextView;

	public static void startSystemMessageActivity(Context context, String title, String content) {
		Intent intent = new Intent(context, SystemMessageActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		// The extras are read before initView because initView puts mTitle on the top bar.
		mTitle = getIntent().getStringExtra("title");
		mContent = getIntent().getStringExtra("content");

		initView();
		
		// mTextView is only assigned in initView, so this line must come after that call.
		mTextView.setText(mContent);
	}

	private void initView() {
		mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
		mCommonTopBar.setTitle(mTitle);
		mCommonTopBar.setUpNavigateMode();
		mTextView = (TextView) findViewById(R.id.textView_SystemMessage);
	}
}
