/*
 * View contract giving a presenter the phone, password, verification code and flow flag.
 */
package com.calsalio.wjl.ui.childactivity.register.view;

public interface ISetPwdView {

    /**
     * 获得手机号
     */
    public String getAccount();

    /**
     *获得密码
     */
    public String getPassword();

    /**
     * 获得验证码
     */
    public String getYzm();

    /**
     * 获得标记
     */
    public boolean getFlag();

}
