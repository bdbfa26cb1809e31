/*
 * Activity drawn as a small delete/cancel popup. It reports the user's choice to a listener kept
 * in a static field, which setmISelectItemListener must fill before either option is tapped.
 */
package com.calsalio.wjl.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calsalio.wjl.R;
import com.calsalio.wjl.interf.ISelectItemListener;

public class MyPopupWindow extends Activity implements View.OnClickListener {

	private TextView tv_delete, tv_cancle;
	private static ISelectItemListener mISelectItemListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_layout);
		initView();
	}

	public static void setmISelectItemListener(ISelectItemListener mISelect) {
		mISelectItemListener = mISelect;
	}

	private void initView() {
		// 可删除
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		tv_delete.setOnClickListener(this);
		// 取消
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_delete:
			// Delete reports the tapped id but leaves the popup open; only cancel also finishes
			// it.
			mISelectItemListener.selectItemListener(R.id.tv_delete);
			break;
		case R.id.tv_cancle:
			mISelectItemListener.selectItemListener(R.id.tv_cancle);
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Launches without a result, so the choice travels only through the static listener.
	 */
	public static void startMyPopupWindow(Context context) {
		Intent intent = new Intent(context, MyPopupWindow.class);
		context.startActivity(intent);
	}

}
