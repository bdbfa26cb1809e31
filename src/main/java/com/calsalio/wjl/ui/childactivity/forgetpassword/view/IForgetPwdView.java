/*
 * Contract a forgot-password screen implements so a presenter can read the account it holds.
 */
package com.calsalio.wjl.ui.childactivity.forgetpassword.view;

public interface IForgetPwdView {
    public String getAccount();
}
