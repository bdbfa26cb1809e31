/*
 * Lets LoginPresenter read the typed account and password without touching the screen's widgets.
 */
package com.calsalio.wjl.ui.childactivity.login.view;

public interface ILoginView {
    /**
     * 获取账号用户信息
     */
    String getAccout();

    /**
     * 获取账号密码
     */
    String getPassword();
}
