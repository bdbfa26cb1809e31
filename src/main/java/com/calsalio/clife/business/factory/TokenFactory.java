/*
 * Holds the current AuthModel as a lazily created singleton, kept in memory and persisted under a
 * fixed ACache key. Reads go to disk only while the in-memory value is null. Writes update memory
 * and disk together, and null deletes the stored entry. The methods are synchronized, so a load
 * and a save never interleave.
 */
package com.calsalio.clife.business.factory;

import com.calsalio.clife.AppContext;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.common.utils.ACache;

/**
 * 当前登录的 token，存于 ACache，重启后仍在
 */
public class TokenFactory {
    private static final String KEY = "clife_auth";
    private static TokenFactory mInstance;
    private AuthModel mAuthModel;

    public static synchronized TokenFactory getInstance() {
        if (mInstance == null) {
            mInstance = new TokenFactory();
        }
        return mInstance;
    }

    public synchronized AuthModel getAuthModel() {
        // Null also means not logged in, so until a token is saved every call reads the cache file
        // again.
        if (mAuthModel == null) {
            mAuthModel = (AuthModel) ACache.get(AppContext.getInstance().getApplication()).getAsObject(KEY);
        }
        return mAuthModel;
    }

    /**
     * NetworkBuilder.commit reads this value on every request, so a change applies from the next
     * commit.
     */
    public synchronized void setAuthModel(AuthModel authModel) {
        mAuthModel = authModel;
        ACache cache = ACache.get(AppContext.getInstance().getApplication());
        if (authModel == null) {
            cache.remove(KEY);
        } else {
            cache.put(KEY, authModel);
        }
    }
}
