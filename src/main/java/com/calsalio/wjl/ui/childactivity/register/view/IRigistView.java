/*
 * View contract through which a presenter reads the entered phone number.
 */
package com.calsalio.wjl.ui.childactivity.register.view;

public interface IRigistView {

    /**
     * 获得手机号
     */
    public String getAccount();

}
