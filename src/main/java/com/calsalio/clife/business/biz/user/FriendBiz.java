/*
 * Friend calls to the cloud: invite an account, request to add a user and accept a request. Each
 * sends a single parameter through BaseBiz.request and expects a plain string result.
 */
package com.calsalio.clife.business.biz.user;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 好友：邀请账号、请求添加、同意请求
 */
public class FriendBiz extends BaseBiz {
    /**
     * Result type for calls that answer with a plain string.
     */
    private static final Type STRING = new TypeToken<RetModel<String>>() {
    }.getType();

    /**
     * The target is named by account, not by user id.
     */
    public void invite(ICallback<String> callback, String account, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.User.ACCOUNT, account);
        request(callback, Urls.Friend.INVITE, STRING, params, id).commit();
    }

    /**
     * The user id is sent under the friend-id parameter key.
     */
    public void add(ICallback<String> callback, String userId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Friend.FRIEND_ID, userId);
        request(callback, Urls.Friend.ADD, STRING, params, id).commit();
    }

    /**
     * Accepts a pending friend request from friendId.
     */
    public void agree(ICallback<String> callback, String friendId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Friend.FRIEND_ID, friendId);
        request(callback, Urls.Friend.AGREE, STRING, params, id).commit();
    }
}
