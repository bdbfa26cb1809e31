/*
 * Requests a verification code for a phone number and, once the server reports it sent, opens the
 * code-entry screen. getCheckCode is the entry point: it checks the number is present and
 * well-formed, then calls the registration service when flag is true or the password-reset service
 * otherwise. It can be built from a view, which is read for the number on each call, or from a
 * fixed Context and number. flag is carried to InputYzmActivity so later steps follow the same
 * path.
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
import com.calsalio.wjl.ui.childactivity.register.view.IRigistView;
import com.calsalio.wjl.ui.childactivity.register.view.InputYzmActivity;

public class RegistPresenter {
	private Context mContext;
	private String userPhone;
	private boolean flag;
	private IRigistView mIRigistView;
	private RegisterBiz mRegisterBiz;
	private PasswordBiz mPasswordBiz;

	public RegistPresenter(IRigistView iRegistView, boolean flag) {
		this.mIRigistView = iRegistView;
        // The view must also be a Context; it is used for toasts and for starting the next screen.
        this.mContext = (Context) iRegistView;
		this.flag = flag;

	}

	/**
	 * With this constructor mIRigistView stays null, so getCheckCode uses the userPhone passed
	 * here unchanged.
	 */
	public RegistPresenter(boolean flag,Context mContext,String userPhone){
		this.flag=flag;
		this.mContext=mContext;
		this.userPhone=userPhone;
	}
	public void getCheckCode() {
		// When a view exists, its current input replaces any stored number before validation.
		if (mIRigistView != null) {
			userPhone = mIRigistView.getAccount();
		}
				
		if (StringUtils.isNull(userPhone)) {
			CommonToast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The format check runs only after the empty check, so each case gets its own message.
		if (!StringUtils.isPhoneNum(userPhone)) {
			CommonToast.makeText(mContext, "手机号码不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		if (flag) {
			getRegisterCode();

		} else {
			forgetPwdCode();
		}
	}

	

	// 忘记密码验证码接口回调
	private void forgetPwdCode() {
		if (mPasswordBiz == null) {
			mPasswordBiz = new PasswordBiz();
		}
		mPasswordBiz.getVeriCode(new ICallback<String>() {
			@Override
			public void onSuccess(String t, int id) {
				CommonToast.makeText(mContext, "验证码发送成功,请注意查收", Toast.LENGTH_SHORT).show();
				// Navigation happens only after the server confirms; on failure the server's
				// message is shown and the user stays on this screen.
				skip();

			}

			@Override
			public void onFailure(int code, String msg, int id) {
				CommonToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}, userPhone,-1);
	}

	// 注册验证码接口回调
	private void getRegisterCode() {
		if (mRegisterBiz == null) {
			mRegisterBiz = new RegisterBiz();
		}
		mRegisterBiz.getVeriCode(new ICallback<String>() {
			@Override
			public void onSuccess(String t, int id) {
				CommonToast.makeText(mContext, "验证码发送成功,请注意查收", Toast.LENGTH_SHORT).show();
				skip();

			}

			@Override
			public void onFailure(int code, String msg, int id) {
				CommonToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}, userPhone,-1);
	}
	
	private void skip(){
		Intent intent = new Intent(mContext, InputYzmActivity.class);
		intent.putExtra("userPhone", userPhone);
		intent.putExtra("flag", flag);
		// Unlike InputYzmPresenter.skip, this screen is not finished, so Back returns to it.
		mContext.startActivity(intent);
	}
}
