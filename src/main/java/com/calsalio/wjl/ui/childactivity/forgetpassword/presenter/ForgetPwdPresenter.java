/*
 * Stores the IForgetPwdView passed to its constructor; the class has no other members.
 */
package com.calsalio.wjl.ui.childactivity.forgetpassword.presenter;

import com.calsalio.wjl.ui.childactivity.forgetpassword.view.IForgetPwdView;

public class ForgetPwdPresenter {
    private IForgetPwdView mIForgetPwdView;

    public ForgetPwdPresenter(IForgetPwdView iForgetPwdView) {
        mIForgetPwdView = iForgetPwdView;
    }
}
