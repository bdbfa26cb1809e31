/*
 * Last step of registration or password reset. settingPws reads the password, account and code
 * from the view, validates them, and stores them in fields that the later callbacks read. Then it
 * creates the account or resets the password, depending on the view's flag. On success, onSkip
 * logs in with the same account and password and opens the main navigation screen. Any failure
 * along the way shows the server's message and leaves the user on this screen.
 */
package com.calsalio.wjl.ui.childactivity.register.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.biz.user.PasswordBiz;
import com.calsalio.clife.business.biz.user.RegisterBiz;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.wjl.ui.childactivity.register.view.ISetPwdView;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;

public class SetPwdPresenter {
	private Context mContext;
	private String account;
	private String random;
	private String password;
	private RegisterBiz mRegisterBiz;// 注册
	private ISetPwdView mISetPwdView;
	private PasswordBiz mPasswordBiz;

	public SetPwdPresenter(ISetPwdView iSetPwdView) {
		this.mISetPwdView = iSetPwdView;
		this.mContext = (Context) iSetPwdView;

	}

	public void settingPws() {
		password = mISetPwdView.getPassword();
		if (StringUtils.isNull(password)) {
			CommonToast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		account = mISetPwdView.getAccount();
		if (StringUtils.isNull(account)) {
			CommonToast.makeText(mContext, "账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The length check runs after the account check; for example "12345" is rejected and
		// "123456" passes.
		if (password.length() < 6) {
			CommonToast.makeText(mContext, "密码长度至少6位", Toast.LENGTH_SHORT).show();
			return;
		}
		// The code value must be non-empty; it is sent with the account and password to whichever
		// service runs next.
		random = mISetPwdView.getYzm();
		if (StringUtils.isNull(random)) {
			CommonToast.makeText(mContext, "随机码为空值", Toast.LENGTH_SHORT).show();
			return;
		}

		// true means a new account is created, false means an existing password is replaced.
		if (mISetPwdView.getFlag()) {
			userRegister();
		} else {
			setPassword();
		}
	}

	// 新用户注册
	private void userRegister() {
		if (mRegisterBiz == null) {
			mRegisterBiz = new RegisterBiz();
		}

		mRegisterBiz.setAccount(new ICallback<AuthModel>() {

			@Override
			public void onSuccess(AuthModel t, int id) {
				// The returned AuthModel is ignored; login is done separately in onSkip with the
				// stored credentials.
				onSkip();
			}

			@Override
			public void onFailure(int code, String msg, int id) {

				CommonToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

			}
		}, account, password, random, -1);
	}

	// 忘记密码
	private void setPassword() {
		if (mPasswordBiz == null) {
			mPasswordBiz = new PasswordBiz();
		}
		mPasswordBiz.setPassword(new ICallback<String>() {

			@Override
			public void onSuccess(String t, int id) {
				onSkip();
			}

			@Override
			public void onFailure(int code, String msg, int id) {
				CommonToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}, account, password, random, -1);
	}

	private void onSkip() {
		// A new LoginBiz is created on each call instead of being cached like the other services.
		LoginBiz mLoginBiz = new LoginBiz();
		mLoginBiz.login(new ICallback<AuthModel>() {

			@Override
			public void onSuccess(AuthModel t, int id) {
				Intent intent = new Intent(mContext, QQLeftNaviActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of the
				// main screen in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}

			@Override
			public void onFailure(int code, String msg, int id) {
				// The context is checked before showing the failure toast.
				if (mContext != null) {
					CommonToast.showToast(mContext, msg);
				}
			}

		}, account, password, -1);
	}
}
