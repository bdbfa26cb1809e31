/*
 * View contract through which a presenter reads the entered verification code.
 */
package com.calsalio.wjl.ui.childactivity.register.view;

public interface IInputYzmView {

    /**
     * 获得验证码
     */
    public String getYzm();

}
