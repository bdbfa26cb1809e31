/*
 * Password recovery in three calls: get a verification code, check it, then set the new password.
 * Each wraps the callback in a BaseDeal and hands its listeners to PasswordApi, not to
 * BaseBiz.request.
 */
package com.calsalio.clife.business.biz.user;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.deal.BaseDeal;
import com.calsalio.clife.network.api.user.PasswordApi;
import com.calsalio.common.callback.ICallback;

/**
 * 找回密码，经 PasswordApi
 */
public class PasswordBiz extends BaseBiz {

    public void getVeriCode(ICallback<String> callback, String account, int id) {
        BaseDeal<String> deal = new BaseDeal<>(callback);
        // The code is requested for this account.
        PasswordApi.getVeriCode(deal.getmListener(), deal.getmErrorListener(), account, id);
    }

    public void checkVeriCode(ICallback<String> callback, String account, String code, int id) {
        BaseDeal<String> deal = new BaseDeal<>(callback);
        // Checks the code the user received for this account.
        PasswordApi.checkVeriCode(deal.getmListener(), deal.getmErrorListener(), account, code, id);
    }

    public void setPassword(ICallback<String> callback, String account, String password, String random, int id) {
        BaseDeal<String> deal = new BaseDeal<>(callback);
        // Sets the new password, together with the account and a random value.
        PasswordApi.setPassword(deal.getmListener(), deal.getmErrorListener(), account, password, random, id);
    }
}
