/*
 * Registration calls to the cloud, made in order: ask for a verification code for an account,
 * check the code the user typed, then set the account's password. Each method puts its parameters
 * in a key-sorted TreeMap and passes them, with a response type and the caller's id, to the
 * inherited request helper, then configures the result and commits it. None of the three sends an
 * access token. setAccount keeps the default method and is the only call that adds a signature.
 */
package com.calsalio.clife.business.biz.user;

import com.android.volley.Request;
import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 注册：取验证码，校验验证码（得到随机码），以随机码设置账号密码
 */
public class RegisterBiz extends BaseBiz {
    /**
     * One response type shared by the two calls whose data is a plain string; it is built once
     * because TypeToken needs an anonymous subclass to capture the generic type.
     */
    private static final Type STRING = new TypeToken<RetModel<String>>() {
    }.getType();

    public void getVeriCode(ICallback<String> callback, String account, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.User.ACCOUNT, account);
        // Sent as GET with no access token, and the account is the only business parameter.
        request(callback, Urls.Register.GET_VERI_CODE, STRING, params, id).setMethod(Request.Method.GET).setNoAccessToken().commit();
    }

    public void checkVeriCode(ICallback<String> callback, String account, String code, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.User.ACCOUNT, account);
        params.put(ParamContant.User.CODE, code);
        // Same shape as getVeriCode, with the typed code added under its own key.
        request(callback, Urls.Register.CHECK_VERI_CODE, STRING, params, id).setMethod(Request.Method.GET).setNoAccessToken().commit();
    }

    public void setAccount(ICallback<AuthModel> callback, String account, String password, String random, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.User.ACCOUNT, account);
        params.put(ParamContant.User.PASSWORD, password);
        params.put(ParamContant.User.RANDOM, random);
        // The AuthModel type is built inline because only this call returns it, and the signature
        // is added on top of the usual parameters.
        request(callback, Urls.Register.SET_ACCOUNT, new TypeToken<RetModel<AuthModel>>() {
        }.getType(), params, id).setNoAccessToken().setSign().commit();
    }
}
