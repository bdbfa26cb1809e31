/*
 * Keeps one shared manager that runs login, logout and profile updates through the business layer
 * and passes each outcome on to registered listener lists. login hands LoginBiz a callback that
 * fans out through loginSuccess or loginFailed to every LoginListener. loginOut calls
 * UserBiz.logout and then tells each LogoutListener. setPersonalInfo and uploadAvatar broadcast
 * their result to the change listeners, and also tell the listener passed in when it is not
 * registered. A boolean registered flag is kept in SharedPreferences through the static
 * application context.
 */
package com.calsalio.wjl.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.biz.user.UserBiz;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息管理类
 */
public class UserManager {
    /**
     * Created lazily, at most once, by the double-checked block in getInstance under the class
     * lock.
     */
    private static UserManager mUserManger;
    /**
     * Holds an application context rather than the caller's activity, so keeping it static does
     * not hold on to an activity.
     */
    private static Context mContext;
    /**
     * add has no duplicate check, so a listener registered twice is called twice on each login
     * result.
     */
    private List<LoginListener> mLoginListeners = new ArrayList<>();
    /**
     * Unlike the other two lists, registerLogoutListener keeps each entry here at most once.
     */
    private List<LogoutListener> mLogoutListeners = new ArrayList<>();
    private List<ChangeUserInfoListener> mChangeUserInfoListeners = new ArrayList<>();
    /**
     * Name of the SharedPreferences file that holds the registered flag, opened in MODE_PRIVATE.
     */
    private String spName = "SP_CLife";
    /**
     * Key under which setRegistered stores a boolean, whatever the name suggests.
     */
    private String registeredKey = "userName";

    /**
     * Every call replaces the static context (the application context of the one passed), even
     * when the instance already exists. setRegistered and isRegisted use it, so call this at least
     * once before using them.
     */
    public static UserManager getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (mUserManger == null) {
            synchronized (UserManager.class) {
                if (mUserManger == null) {
                    mUserManger = new UserManager();
                }
            }
        }
        return mUserManger;
    }

    /**
     * 功能描述：登录，结果通知登录监听类
     */
    public void login(String account, String pwd) {
        // A new LoginBiz per call, so two overlapping logins each report on their own to the same
        // listeners.
        LoginBiz loginBiz = new LoginBiz();
        // Neither branch returns anything to the caller; results reach only the LoginListeners
        // registered when the callback fires.
        loginBiz.login(new ICallback<AuthModel>() {
            @Override
            public void onSuccess(AuthModel authModel, int id) {
                loginSuccess(authModel);
            }

            @Override
            public void onFailure(int code, String msg, int id) {
                loginFailed(code, msg);
            }
        }, account, pwd, -1);
    }

    /**
     * 功能描述：登录监听类注册
     */
    public void registerLoginListener(LoginListener loginListener) {
        // Listeners are called in registration order.
        mLoginListeners.add(loginListener);
    }

    /**
     * 功能描述： 移除登录监听对象。
     */
    public void removeLoginListener(LoginListener loginListener) {
        // List.remove(Object) removes only the first equal entry, so a listener added twice stays
        // registered once.
        mLoginListeners.remove(loginListener);
    }

    /**
     * 功能描述：用户信息修改监听类注册
     */
    public void registerChangeUserInfoListener(ChangeUserInfoListener loginListener) {
        mChangeUserInfoListeners.add(loginListener);
    }

    /**
     * 功能描述： 移除用户信息修改监听对象。
     */
    public void removeChangeUserInfoListener(ChangeUserInfoListener loginListener) {
        mChangeUserInfoListeners.remove(loginListener);
    }

    private void loginSuccess(AuthModel userModel) {
        // A listener must not register or remove a LoginListener from inside this callback:
        // changing the ArrayList during the for-each makes it throw
        // ConcurrentModificationException.
        if (!mLoginListeners.isEmpty()) {
            for (LoginListener listener : mLoginListeners) {
                listener.loginSuccess(userModel);
            }
        }
    }

    private void loginFailed(int code, String msg) {
        if (!mLoginListeners.isEmpty()) {
            for (LoginListener listener : mLoginListeners) {
                listener.loginFailed(code, msg);
            }
        }
    }

    /**
     * Logout listeners are told of success as soon as UserBiz.logout returns, with no result
     * checked.
     */
    public void loginOut() {
        UserBiz.logout();
        logoutSuccess();
    }

    //注册注销监听
    public void registerLogoutListener(LogoutListener logoutListener) {

        // The contains check makes a repeated registration a no-op.
        if (!mLogoutListeners.contains(logoutListener)) {
            mLogoutListeners.add(logoutListener);
        }
    }

    //移除注销监测
    public void removeLogoutListener(LogoutListener logoutListener) {

        if (mLogoutListeners.contains(logoutListener)) {
            mLogoutListeners.remove(logoutListener);
        }
    }

    /**
     * Public, so other code can raise the logout broadcast without calling UserBiz.logout.
     */
    public void logoutSuccess() {
        if (!mLogoutListeners.isEmpty()) {
            for (LogoutListener logoutListener : mLogoutListeners) {
                logoutListener.logoutSuccess();
            }
        }
    }

    /**
     * Reports a fixed code of -1 with an empty message to every logout listener.
     */
    private void logoutFailed() {
        if (!mLogoutListeners.isEmpty()) {
            for (LogoutListener listener : mLogoutListeners) {
                listener.logoutFailed(-1, "");
            }
        }
    }

    /**
     * 功能描述：设置个人信息
     */
    public void setPersonalInfo(final UserModel userModel, final ChangeUserInfoListener listener) {
        // An empty city is replaced by a default city before sending, and that default is written
        // into the caller's model.
        String city = userModel.getCity();
        if (StringUtils.isNull(city)) {
            city = "深圳";
            userModel.setCity(city);
        }
        // The trimmed name is written back only when StringUtils.isNull accepts it. Example: " Tom
        // " passes the check and is sent untrimmed.
        String name = userModel.getUserName().trim();
        if (StringUtils.isNull(name)) {
            name = "";
            userModel.setUserName(name);
        }
        // The outcome is broadcast through changeInfoSuccess/changeInfoFailure to the registered
        // change listeners, and told to the listener passed in unless it is one of them.
        new UserBiz().update(new ICallback<String>() {
            @Override
            public void onSuccess(String result, int id) {
                // Registered listeners hear first, then the passed listener, so a registered
                // listener is never told twice.
                changeInfoSuccess(userModel);
                if (isUnregistered(listener)) {
                    listener.changeSuccess(userModel);
                }
            }

            @Override
            public void onFailure(int code, String msg, int id) {
                changeInfoFailure(code, msg);
                if (isUnregistered(listener)) {
                    listener.changeFailed(code, msg);
                }
            }
        }, userModel, -1);
    }

    /**
     * 功能描述：上传头像，成功后更新头像地址
     */
    public void uploadAvatar(final UserModel userModel, File imgFile, final ChangeUserInfoListener listener) {
        new UserBiz().uploadAvatar(new ICallback<String>() {
            @Override
            public void onSuccess(String avatar, int id) {
                // The avatar string returned by the upload is stored in the model before the
                // broadcast, so every listener receives the updated model.
                userModel.setAvatar(avatar);
                changeInfoSuccess(userModel);
                if (isUnregistered(listener)) {
                    listener.changeSuccess(userModel);
                }
            }

            @Override
            public void onFailure(int code, String msg, int id) {
                changeInfoFailure(code, msg);
                if (isUnregistered(listener)) {
                    listener.changeFailed(code, msg);
                }
            }
        }, imgFile, -1);
    }

    /** A listener passed to a call that is not registered hears that call's outcome directly. */
    private boolean isUnregistered(ChangeUserInfoListener listener) {
        return listener != null && !mChangeUserInfoListeners.contains(listener);
    }

    /**
     * Public, so callers can broadcast a profile change that was made elsewhere.
     */
    public void changeInfoSuccess(UserModel userModel) {
        if (!mChangeUserInfoListeners.isEmpty()) {
            for (ChangeUserInfoListener listeners : mChangeUserInfoListeners) {
                listeners.changeSuccess(userModel);
            }
        }
    }

    public void changeInfoFailure(int code, String msg) {
        if (!mChangeUserInfoListeners.isEmpty()) {
            for (ChangeUserInfoListener listeners : mChangeUserInfoListeners) {
                listeners.changeFailed(code, msg);
            }
        }
    }

    /**
     * 功能描述：是否是登录状态
     */
    public boolean isLogin() {
        return BaseBiz.isLogin();
    }

    public void setRegistered(boolean currentIsReg) {
        // commit writes synchronously and returns only after the write, unlike apply.
        SharedPreferences sp = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(registeredKey,currentIsReg);
        editor.commit();
    }
    public boolean isRegisted(){
        SharedPreferences sp = mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Returns false until setRegistered has stored a value.
        return sp.getBoolean(registeredKey,false);
    }

    /**
     * 登录监听，登录后通知监听类
     */
    public interface LoginListener {
        /**
         * 功能描述：登录成功回调
         */
        void loginSuccess(AuthModel mode);

        /**
         * 功能描述：登录失败回调
         */
        void loginFailed(int code, String msg);
    }

    /**
     * 注销监听
     */
    public interface LogoutListener {
        /**
         * 功能描述：监测注销成功
         */
        public void logoutSuccess();

        /**
         * 功能描述：注销失败回调
         * code : 错误状态码
         * msg : 错误信息
         */
        public void logoutFailed(int code, String msg);
    }

    /**
     * 注册监听事件，当changeUserInfo 或者 changeAvatar 后，都要通知该监听类
     */
    public interface ChangeUserInfoListener {
        /**
         * 功能描述：修改成功回调
         */
        void changeSuccess(UserModel userModel);

        /**
         * 功能描述：修改失败回调
         */
        void changeFailed(int code, String msg);
    }
}
