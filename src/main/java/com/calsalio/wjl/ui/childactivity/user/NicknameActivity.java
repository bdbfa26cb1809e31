/*
 * Lets the user edit their nickname and save it to the signed-in user's profile. The static
 * starter passes the current nickname as an extra. onCreate runs initHeader, which finds the
 * field, builds the top bar with a save option, creates the loading dialog, registers the change
 * listener and prefills the field. bindView then attaches a watcher that caps the trimmed text at
 * 20 characters. Saving trims the text, rejects empty input and sends the model through
 * UserManager. On success the screen closes after the loading dialog is dismissed. On failure a
 * fixed message is shown.
 */
package com.calsalio.wjl.ui.childactivity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.comres.view.DefaultEditText;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.comres.view.dialog.PromptUtil;
import com.calsalio.comres.widget.CommonTopBar;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.UserManager;
import com.calsalio.wjl.ui.childactivity.BaseActivity;

/**
 * 描述：设置个人信息：昵称输入页面
 */
public class NicknameActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The extra key is UserInfoActivity's simple name rather than this class's. The starter and
	 * initHeader both use this same constant, so they match.
	 */
	public static final String TAG = UserInfoActivity.class.getSimpleName();
	
	private DefaultEditText mEditNickname; // 昵称输入框
	
    private String mNickname; // 已有的昵称
    
    private Intent mIntent;
    private CommonTopBar mCommonTopBar;
    private UserManager mUserManger;
    private UserModel mUserModel;
    private CommonLoadingDialog mLoading;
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

        // Dismisses right away and shows a fixed failure text. The server's code and msg are not
        // displayed.
        @Override
        public void changeFailed(final int code, final String msg) {
            mLoading.dismiss();
            CommonToast.showToast(NicknameActivity.this, "修改失败");
        }
    };
    
	/**
	 * 功能：跳转
	 * 
	 * @param context
	 */
	public static void startNicknameActivity(Context context, String nickName) {
		Intent targetIntent = new Intent(context, NicknameActivity.class);
		targetIntent.putExtra(TAG, nickName);
		context.startActivity(targetIntent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nickname);
		initHeader();
		// bindView follows initHeader, so the prefilled nickname is set before the length watcher
		// exists and is not trimmed by it.
		bindView();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that initHeader registered with the singleton manager.
        mUserManger.removeChangeUserInfoListener(mChangeUserInfoListener);
    }
	
	@Override
	public void initHeader() {
		mEditNickname = (DefaultEditText) findViewById(R.id.setnickname);

        mCommonTopBar = (CommonTopBar) findViewById(R.id.common_top_bar);
        mCommonTopBar.setBackgroundColor(Color.parseColor("#3296ED"));
		mCommonTopBar.setTitle(R.string.setpersonalinfo_nickName);
		mCommonTopBar.setUpNavigateMode();
		mCommonTopBar.setUpTextOption(-1, getResources().getString(R.string.save), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                saveNickname();
			}
		});
        // The dialog is created only once, even if initHeader runs again.
        if (mLoading == null) {
            mLoading = new CommonLoadingDialog(mContext);
        }
        mUserManger = UserManager.getInstance(mContext);
        mUserManger.registerChangeUserInfoListener(mChangeUserInfoListener);
        if (BaseBiz.isLogin()) {
            mUserModel = UserFactory.getInstance().getUserModel();
        }
        mIntent = getIntent();
        if (mIntent != null) {
            mNickname = mIntent.getStringExtra(TAG);
            mEditNickname.setText(mNickname);
            mEditNickname.setSelection(TextUtils.isEmpty(mNickname) ? 0 : mNickname.length());
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.right_text: // 保存昵称信息
        	saveNickname();
			break;
        default:
        	break;
		}
	}

	/**
	 * 功能：绑定相关事件
	 */
	private void bindView() {
		mEditNickname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting from the Editable calls this method again. Text that goes over the
				// limit is cut from the end one character at a time until the trimmed length is
				// 20. Pasting 23 characters removes the last 3 and shows the toast three times.
				// The character removed is always the last one, not the one at the cursor.
				if (s.toString().trim().length() > 20) {
					int pos = s.length() - 1;
					s.delete(pos, pos + 1);
					PromptUtil.showToast(mContext, R.string.userinfo_nickname_toolong);
				}
			}
		});
	}
	
    private void saveNickname() {
        // The trimmed value is kept in mNickname. Only whitespace counts as empty and shows a
        // prompt instead of sending.
        mNickname = mEditNickname.getText().toString().trim();
        if (TextUtils.isEmpty(mNickname)) {
            PromptUtil.showToast(mContext, R.string.setpersonalinfo_setnickName);
            return;
        }
        // The nickname goes into the model's user-name field, then the whole model is submitted.
        mUserModel.setUserName(mNickname);
        mLoading.show();
        mUserManger.setPersonalInfo(mUserModel, mChangeUserInfoListener);
    }
}
