/*
 * Checks the verification code the user typed against the phone number given at construction, then
 * opens the password-setting screen. inputCheckVeriCode is the entry point: it reads the code from
 * the view and validates both values, then sends them to the registration service when flag is
 * true or to the password-reset service otherwise. Both branches end in skip on success and show
 * the server's message on failure. The view must also be a Context, and skip relies on it being an
 * InputYzmActivity.
 */
package com.calsalio.wjl.ui.childactivity.register.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calsalio.clife.business.biz.user.PasswordBiz;
import com.calsalio.clife.business.biz.user.RegisterBiz;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.wjl.ui.childactivity.register.view.IInputYzmView;
import com.calsalio.wjl.ui.childactivity.register.view.InputYzmActivity;
import com.calsalio.wjl.ui.childactivity.register.view.SetPassWordActivity;

public class InputYzmPresenter {
	private Context mContext;
	private String code;
	private boolean flag;
	private String account;
	private RegisterBiz mRegisterBiz;
	private PasswordBiz mPasswordBiz;
	private IInputYzmView mIInputYzmView;

	public InputYzmPresenter(IInputYzmView iInputYzmView,boolean flag,String account) {
		this.mIInputYzmView = iInputYzmView;
		// The view doubles as the Context for toasts and navigation; a view that is not a Context
		// fails here with a ClassCastException.
		this.mContext = (Context) iInputYzmView;
		this.flag = flag;
		this.account = account;

	}

	public void inputCheckVeriCode() {

		// The code is kept in a field so the service call below sends exactly the value that was
		// validated.
		code = mIInputYzmView.getYzm();
		if (StringUtils.isNull(code)) {
			CommonToast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isNull(account)) {
			CommonToast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// flag picks which service checks the code, and skip forwards the same flag so the next
		// screen makes the same choice.
		if (flag) {
			inputRegistCode();
		} else {
			inputForgetPwdCode();
		}
	}

	private void inputRegistCode() {
		// The service object is created on first use and reused on later submits.
		if (mRegisterBiz == null) {
			mRegisterBiz = new RegisterBiz();
		}
		
		mRegisterBiz.checkVeriCode(new ICallback<String>() {

			@Override
			public void onSuccess(final String t, int id) {
				// The server's result string t is handed on as the "code" extra for the next
				// screen.
				skip(t);
			}

			@Override
			public void onFailure(int errorCode, final String msg, int id) {
				if (mContext != null) {
					CommonToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}

		}, account, code, -1);
	}

	private void inputForgetPwdCode() {
		if (mPasswordBiz == null) {
			mPasswordBiz = new PasswordBiz();
		}
		mPasswordBiz.checkVeriCode(new ICallback<String>() {

			@Override
			public void onSuccess(final String t, int id) {
				skip(t);
			}

			@Override
			public void onFailure(int errorCode, final String msg, int id) {

				if (mContext != null) {
					CommonToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				}
			}

		}, account, code, -1);

	}

	private void skip(String t) {
		Intent intent = new Intent(mContext, SetPassWordActivity.class);
		intent.putExtra("code", t);
		intent.putExtra("userPhone", account);
		intent.putExtra("flag", flag);
		// The current screen finishes after starting the next one, so Back does not return here;
		// the cast fails unless the context is an InputYzmActivity.
		mContext.startActivity(intent);
		((InputYzmActivity)mContext).finish();
	}

}
