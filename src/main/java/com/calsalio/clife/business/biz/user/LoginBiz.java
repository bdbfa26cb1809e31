/*
 * Logs in in two chained requests: the login request, sent without an access token, returns an
 * AuthModel that is stored in TokenFactory; then a request for the user is sent and its UserModel
 * stored in UserFactory. The caller's callback fires only after both finish, with the first
 * request's AuthModel on success.
 */
package com.calsalio.clife.business.biz.user;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.factory.TokenFactory;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class LoginBiz extends BaseBiz {

    /**
     * 登录：保存 token，再取用户信息保存，之后才回调成功
     */
    public void login(final ICallback<AuthModel> callback, String account, String password, final int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.User.ACCOUNT, account);
        params.put(ParamContant.User.PASSWORD, password);
        // An inner callback intercepts the login result instead of passing the caller's callback
        // straight to request.
        request(new ICallback<AuthModel>() {
            @Override
            public void onSuccess(final AuthModel authModel, int i) {
                // Stored before the user request, which is sent without setNoAccessToken.
                TokenFactory.getInstance().setAuthModel(authModel);
                request(new ICallback<UserModel>() {
                    @Override
                    public void onSuccess(UserModel userModel, int i) {
                        // The user is saved before the caller is told of success.
                        UserFactory.getInstance().setUserModel(userModel);
                        callback.onSuccess(authModel, id);
                    }

                    @Override
                    public void onFailure(int code, String msg, int i) {
                        // A failed user fetch clears the token again, so isLogin stays false.
                        TokenFactory.getInstance().setAuthModel(null);
                        callback.onFailure(code, msg, id);
                    }
                }, Urls.User.GET, new TypeToken<RetModel<UserModel>>() {
                }.getType(), new TreeMap<String, String>(), id).commit();
            }

            @Override
            public void onFailure(int code, String msg, int i) {
                // A failed login stores nothing and reports the code and message with the caller's
                // id.
                callback.onFailure(code, msg, id);
            }
        }, Urls.Login.LOGIN, new TypeToken<RetModel<AuthModel>>() {
        }.getType(), params, id).setNoAccessToken().commit();
    }
}
