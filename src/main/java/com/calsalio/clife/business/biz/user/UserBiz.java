/*
 * User operations for a logged-in session: edit profile fields, upload an avatar image, look up a
 * user by account, and a static logout that clears the locally persisted user and token. The
 * instance calls go through the inherited request helper with the access token left on. update
 * wraps the caller's callback so that the local current user is replaced only after the server
 * reports success.
 */
package com.calsalio.clife.business.biz.user;

import android.util.Base64;

import com.android.volley.Request;
import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.factory.TokenFactory;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.TreeMap;

public class UserBiz extends BaseBiz {
    /**
     * Response type shared by update and uploadAvatar, both of which return a string.
     */
    private static final Type STRING = new TypeToken<RetModel<String>>() {
    }.getType();

    /**
     * 退出登录：清除本地保存的用户和 token
     */
    public static void logout() {
        // Passing null makes each factory delete its cache file, so nothing is read back after a
        // restart.
        UserFactory.getInstance().setUserModel(null);
        TokenFactory.getInstance().setAuthModel(null);
    }

    /**
     * 修改个人信息，成功后保存为当前用户
     */
    public void update(final ICallback<String> callback, final UserModel userModel, int id) {
        // userModel must not be null, because its getters are called directly.
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.User.USER_NAME, userModel.getUserName());
        params.put(ParamContant.User.SEX, userModel.getSex());
        params.put(ParamContant.User.BIRTHDAY, userModel.getBirthday());
        params.put(ParamContant.User.HEIGHT, userModel.getHeight());
        params.put(ParamContant.User.WEIGHT, userModel.getWeight());
        params.put(ParamContant.User.CITY, userModel.getCity());
        // The wrapper caches userModel only on success; a failure leaves the cached user as it was
        // and passes the code, message and id through unchanged.
        request(new ICallback<String>() {
            @Override
            public void onSuccess(String s, int id) {
                // The caller's own object is stored as the in-memory current user, so later
                // changes the caller makes to it also show there until the next reload.
                UserFactory.getInstance().setUserModel(userModel);
                callback.onSuccess(s, id);
            }

            @Override
            public void onFailure(int code, String msg, int id) {
                callback.onFailure(code, msg, id);
            }
        }, Urls.User.UPDATE, STRING, params, id).commit();
    }

    /**
     * 上传头像（文件内容 Base64），结果为头像地址
     */
    public void uploadAvatar(ICallback<String> callback, File file, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        try {
            // The whole file is read into memory and Base64-encoded without line breaks, so memory
            // use grows with the file size.
            params.put(ParamContant.User.AVATAR, Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (Exception e) {
            // A read error is reported synchronously with the VOLLEY_ERROR code before this method
            // returns, and no request is sent.
            callback.onFailure(ParamContant.VOLLEY_ERROR, "读取头像失败", id);
            return;
        }
        request(callback, Urls.User.UPLOAD_AVATAR, STRING, params, id).commit();
    }

    public void getUserByAccount(ICallback<UserModel> callback, String account, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.User.ACCOUNT, account);
        // GET lookup that keeps the access token, unlike the registration calls.
        request(callback, Urls.User.GET_USER_BY_ACCOUNT, new TypeToken<RetModel<UserModel>>() {
        }.getType(), params, id).setMethod(Request.Method.GET).commit();
    }
}
