/*
 * Holds the current UserModel as a lazily created singleton, kept in memory and persisted under
 * its own ACache key. It works the same way as the token store: it loads on first read while the
 * value is null, writes memory and disk together, and null removes the file. getKey derives a
 * per-user string from the stored user's id.
 */
package com.calsalio.clife.business.factory;

import com.calsalio.clife.AppContext;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.common.utils.ACache;
import com.calsalio.common.utils.SecurityUtils;

/**
 * 当前登录的用户，存于 ACache，重启后仍在
 */
public class UserFactory {
    private static final String KEY = "clife_user";
    private static UserFactory mInstance;
    private UserModel mUserModel;

    public static synchronized UserFactory getInstance() {
        if (mInstance == null) {
            mInstance = new UserFactory();
        }
        return mInstance;
    }

    public synchronized UserModel getUserModel() {
        // Null also stands for no login, so each call reads the file again until a user is saved.
        if (mUserModel == null) {
            mUserModel = (UserModel) ACache.get(AppContext.getInstance().getApplication()).getAsObject(KEY);
        }
        return mUserModel;
    }

    public synchronized void setUserModel(UserModel userModel) {
        mUserModel = userModel;
        ACache cache = ACache.get(AppContext.getInstance().getApplication());
        if (userModel == null) {
            cache.remove(KEY);
        } else {
            cache.put(KEY, userModel);
        }
    }

    /**
     * 用户密钥：userId 的 MD5，未登录为 null
     */
    public String getKey() {
        UserModel user = getUserModel();
        // With no cached user this returns null; otherwise it returns the 32-character lowercase
        // MD5 of userId. A null userId makes string2MD5 throw IllegalStateException.
        return user == null ? null : SecurityUtils.string2MD5(user.getUserId());
    }
}
