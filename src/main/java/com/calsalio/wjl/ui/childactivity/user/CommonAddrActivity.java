/*
 * Lets the user edit the address text that is saved as the city of the signed-in user's profile.
 * The static starter passes the current value as an extra keyed by TAG. onCreate then finds the
 * views, builds the top bar with its save option, registers the profile-change listener, prefills
 * the field and attaches the input rules. Saving trims the text, rejects empty input and sends the
 * updated model through UserManager. The listener closes the screen once the loading dialog is
 * dismissed on success, or shows the server message on failure, and is removed again in onDestroy.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 描述：设置个人信息：地址城市输入页面
 */
public class CommonAddrActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = CommonAddrActivity.class.getSimpleName();

	/**
	 * Limit on the trimmed input length, enforced in mTextWatcher and shown as the remaining
	 * count.
	 */
	private static final int TEXT_MAX_LENGTH = 50; // 最大输入数

	private EditText mViewAddr; // 地址
	private TextView mViewCount; // 可输入字数统计
	
	private String mAddr; // 已有的地址
	
	private Intent mIntent;
	private CommonLoadingDialog mLoading;
	private UserManager mUserManager;
	private CommonTopBar mCommonTopBar;
	private UserModel mUserModel;
	/**
	 * Registered with the shared UserManager in initParams and removed in onDestroy. Both branches
	 * wait for the loading dialog to be dismissed before acting, so the screen does not close
	 * while the dialog is still attached.
	 */
	private UserManager.ChangeUserInfoListener mChangeUserInfoListener = new UserManager.ChangeUserInfoListener() { // 保存用户信息接口回调
		@Override
		public void changeSuccess(UserModel userModel) {
			mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
				@Override
				public void onDismiss() {
					finish();
				}
			});
		}

		@Override
		public void changeFailed(final int code, final String msg) {
			mLoading.dimissToDo(new CommonLoadingDialog.DefaultDismissListener() {
				@Override
				public void onDismiss() {
					PromptUtil.showToast(mContext, msg);
				}
			});
		}
	};
	
	/**
	 * 功能：跳转
	 * @param context
	 * @param addr
	 */
	public static void startCommonAddrActivity(Context context, String addr) {
		// The extra key is TAG, which initParams reads back with the same key.
		Intent targetIntent = new Intent(context, CommonAddrActivity.class);
		targetIntent.putExtra(TAG, addr);
		context.startActivity(targetIntent);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mCommonTopBar =  (CommonTopBar) findViewById(R.id.common_top_bar);
		mViewAddr = (EditText) findViewById(R.id.addr_set);
		mViewCount= (TextView) findViewById(R.id.set_tv_count);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initTitleBar and initParams because both use the views it
		// finds. bindView runs last, so the prefilled text does not pass through the watcher and
		// the count is not updated until the first edit.
		setContentView(R.layout.activity_addr);
		initView();
		initTitleBar();
		initParams();
        bindView();
	}

	/**
	 * 功能：绑定相关事件
	 */
	private void bindView() {
		mViewAddr.addTextChangedListener(mTextWatcher); // 输入框增加字符过滤等功能
		mViewAddr.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 设置回车键不可用
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes only key events for Enter, so the field stays one line. IME actions
				// that arrive with a null event return false and keep their default handling.
				return (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ? true : false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration from initParams so the singleton manager no longer calls back
		// into this finished activity.
		mUserManager.removeChangeUserInfoListener(mChangeUserInfoListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.right_text: // 保存地址
        	setAddr();
			break;
        default:
        	break;
		}
	}

	/**
	 * 功能：保存地址
	 */
	private void setAddr() {
		// Whitespace is trimmed first, so input made only of spaces counts as empty and no request
		// is sent.
		final String addr = mViewAddr.getText().toString().trim();
		if (TextUtils.isEmpty(addr)) {
			PromptUtil.showToast(mContext, R.string.setpersonalinfo_setAddr);
			return;
		}
		// The address text is stored in the model's city field, then the whole model is submitted.
		// The result arrives in mChangeUserInfoListener.
		mUserModel.setCity(addr);
		mLoading.show();
		mUserManager.setPersonalInfo(mUserModel, mChangeUserInfoListener);
	}

	private TextWatcher mTextWatcher = new TextWatcher() { // 输入框输入监听事件
		// Holds the full text as it was before the latest edit, so an edit that goes over the
		// limit can be reverted.
		String temp = "";

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Measures the trimmed text, so leading and trailing spaces do not count toward the
			// limit.
			int len = mViewAddr.getText().toString().trim().length();
			if (len > TEXT_MAX_LENGTH) {
				PromptUtil.showToast(mContext, R.string.userinfo_addr_toolong);
				// setText re-enters the watcher with the restored text. On that pass, len is at
				// most the limit, so the count is updated. For example, typing a 51st character
				// reverts to the 50-character text and shows 0.
				mViewAddr.setText(temp);
				// Puts the cursor at the index equal to the trimmed length, which is the end of
				// the text when there is no surrounding whitespace.
				mViewAddr.setSelection(mViewAddr.getText().toString().trim().length());
			} else if (len <= TEXT_MAX_LENGTH) {
				// Remaining characters, e.g. 12 typed gives "38".
				mViewCount.setText(TEXT_MAX_LENGTH - len + "");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 功能：初始化地址设置页面title
	 */
	private void initTitleBar() {
		mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
		mCommonTopBar.setTitle(R.string.userinfo_address);
		mCommonTopBar.setUpNavigateMode();
		// The save text in the top bar is the path that triggers setAddr. onClick also handles the
		// right_text id.
		mCommonTopBar.setUpTextOption(getResources().getString(R.string.save), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setAddr();
			}
		});
	}

	public void initParams() {
		mLoading = new CommonLoadingDialog(mContext);
		mUserManager = UserManager.getInstance(mContext);
		mUserManager.registerChangeUserInfoListener(mChangeUserInfoListener);
		if (BaseBiz.isLogin()) {
			mUserModel = UserFactory.getInstance().getUserModel();
		}
		mIntent = getIntent();
		if (mIntent != null) {
			mAddr = mIntent.getStringExtra(TAG);
			mViewAddr.setText(mAddr);
			// The cursor goes after the prefilled value, or to 0 when no value was passed.
			mViewAddr.setSelection(TextUtils.isEmpty(mAddr) ? 0 : mAddr.length());
		}
		
	}
}
