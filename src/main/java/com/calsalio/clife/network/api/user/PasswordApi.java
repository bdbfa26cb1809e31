/*
 * These are the requests for a password reset: getVeriCode sends the account, checkVeriCode sends
 * the account and code, and setPassword sends the account, new password and a random value. All
 * three expect RetModel<String> and call setNoAccessToken and setHttps. setPassword is the only
 * one that also calls setSign, and it sets no method on the builder. The class holds no state, and
 * the code here does not enforce any order between the calls.
 */
package com.calsalio.clife.network.api.user;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;
import com.calsalio.clife.network.BaseNetwork;
import com.calsalio.clife.network.NetworkBuilder;
import com.calsalio.dlplug.sdk.model.RetModel;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 类说明：密码相关接口
 */
public class PasswordApi
{
    /**
     * 获取验证码
     *
     * @param mListener
     * @param mErrorListener
     * @param taskId         获取验证码的识别号
     */
    public static void getVeriCode(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String account, int taskId)
    {

        // Only the String payload inside RetModel is described here, so the listener gets a
        // RetModel<String>.
        Type type = new TypeToken<RetModel<String>>()
        {
        }.getType();


        // account is passed as given, with no null or blank check before the request is built.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("account", account);

        new NetworkBuilder<>(new BaseNetwork<>())
                .setParams(map)
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setType(type)
                .setUrl("v1/account/password/getVeriCode")
                .setMethod(Request.Method.GET)
                .setId(taskId)
                .setNoAccessToken()
                .setHttps()
                .commit();

    }

    /**
     * 验证验证码
     *
     * @param mListener
     * @param mErrorListener
     * @param taskId         请求识别号
     */
    public static void checkVeriCode(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String account,
                                     String code, int taskId)
    {
        Type type = new TypeToken<RetModel<String>>()
        {
        }.getType();


        TreeMap<String, String> map = new TreeMap<>();
        map.put("account", account);
        map.put("code", code);
        new NetworkBuilder<>(new BaseNetwork<>())
                .setParams(map)
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setType(type)
                .setUrl("v1/account/password/checkVeriCode")
                .setMethod(Request.Method.GET)
                .setId(taskId)
                .setNoAccessToken()
                .setHttps()
                .commit();

    }


    /**
     * 重置密码
     *
     * @param mListener
     * @param mErrorListener
     * @param taskId         请求识别号
     * @param password       新密码
     * @param account        账号
     */
    public static void setPassword(Response.Listener<?> mListener, Response.ErrorListener mErrorListener, String account, String password,
                                   String random, int taskId)
    {

        Type type = new TypeToken<RetModel<String>>()
        {
        }.getType();


        // Sorted key order puts these parameters as account, password, random.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("random", random);

        // Without setMethod, this request uses whatever method the builder defaults to. setSign is
        // added on top of setNoAccessToken and setHttps, which no other method in this class does.
        new NetworkBuilder<>(new BaseNetwork<>())
                .setParams(map)
                .setListener(mListener)
                .setErrorListener(mErrorListener)
                .setType(type)
                .setUrl("v1/account/password/setPassword")
                .setId(taskId)
                .setNoAccessToken()
                .setSign()
                .setHttps()
                .commit();

    }


}
