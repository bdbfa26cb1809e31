/*
 * Validates the login form, then calls LoginBiz while a loading dialog is shown. On success it
 * opens the main navigation screen and closes the login screen; otherwise it shows a toast.
 */
package com.calsalio.wjl.ui.childactivity.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calsalio.clife.AppContext;
import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.comres.view.dialog.CommonLoadingDialog;
import com.calsalio.comres.view.dialog.CommonToast;
import com.calsalio.wjl.ui.childactivity.login.view.ILoginView;
import com.calsalio.wjl.ui.childactivity.login.view.LoginActivity;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;

public class LoginPresenter {

    private ILoginView mILoginView;

    private LoginBiz mLoginBiz;

    private Context mContext;

    private LoginActivity mLoginActivity;

    private CommonLoadingDialog mLoading;

    /**
     * The view is cast to both Context and LoginActivity, so it must be a LoginActivity or
     * construction throws ClassCastException.
     */
    public LoginPresenter(ILoginView loginView) {
        mILoginView = loginView;
        mContext = (Context) mILoginView;
        mLoginActivity = (LoginActivity) mILoginView;
        mLoading = new CommonLoadingDialog(mContext);
    }

    /**
     * 登录接口
     */
    public void login() {
        // Checks run in order and stop at the first failure: empty account, account not a phone
        // number, empty password, then password shorter than 6 characters. For example, "12345" is
        // rejected and "123456" passes.
        String account = mILoginView.getAccout();
        if (StringUtils.isNull(account)) {
            CommonToast.showToast(mContext, "账号不能为空");
            return;
        } else if (!StringUtils.isPhoneNum(account)) {
            CommonToast.showToast(mContext, "此账号不是一个手机号码");
            return;
        }
        String passWord = mILoginView.getPassword();
        if (StringUtils.isNull(passWord)) {
            CommonToast.showToast(mContext, "密码不能为空");
            return;
        } else if (passWord.length() < 6) {
            CommonToast.showToast(mContext, "密码长度不对");
            return;
        }
        // LoginBiz is created on the first valid attempt and reused after that.
        if (mLoginBiz == null) {
            mLoginBiz = new LoginBiz();
        }
        mLoading.show();
        mLoginBiz.login(new ICallback<AuthModel>() {

            @Override
            public void onSuccess(AuthModel arg0, int arg1) {
                mLoading.dismiss();
                mLoading.cancel();
                // A successful server login still counts as failed unless initServiceManager
                // returns true.
                if (AppContext.getInstance().initServiceManager()) {
                    Intent intent = new Intent(mContext, QQLeftNaviActivity.class);
                    // CLEAR_TOP removes activities above an existing navigation screen in the
                    // task, and finishing LoginActivity keeps back from returning to the form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    mLoginActivity.finish();
                } else {
                    CommonToast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, int flag) {
                mLoading.dismiss();
                mLoading.cancel();
                CommonToast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, account, passWord, -1);
    }
}
