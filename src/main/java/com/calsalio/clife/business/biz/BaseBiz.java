/*
 * Base for the cloud business classes: isLogin checks for a stored auth model, and request
 * prepares a network builder whose success and error listeners come from a BaseDeal wrapping the
 * caller's callback.
 */
package com.calsalio.clife.business.biz;

import com.calsalio.clife.business.deal.BaseDeal;
import com.calsalio.clife.business.factory.TokenFactory;
import com.calsalio.clife.network.BaseNetwork;
import com.calsalio.clife.network.NetworkBuilder;
import com.calsalio.common.callback.ICallback;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class BaseBiz {

    /**
     * 有 token 即为已登录
     */
    public static boolean isLogin() {
        return TokenFactory.getInstance().getAuthModel() != null;
    }

    /**
     * 一个结果交给 callback 的请求，调用方补上方法、token、签名等再 commit
     */
    protected static <T> NetworkBuilder<T> request(ICallback<T> callback, String url, Type type, TreeMap<String, String> params, int id) {
        // One deal per request, so each callback gets its own pair of listeners.
        BaseDeal<T> deal = new BaseDeal<T>(callback);
        return new NetworkBuilder<T>(new BaseNetwork<T>())
                .setListener(deal.getmListener())
                .setErrorListener(deal.getmErrorListener())
                .setUrl(url)
                .setType(type)
                .setParams(params)
                .setId(id);
    }
}
