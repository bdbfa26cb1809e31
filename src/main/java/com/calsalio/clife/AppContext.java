/*
 * Holds SDK-wide state on a lazily created singleton: the Android context, appId and appSecret,
 * the token-expired callback and a Volley request queue, all set by init(). Other code reads them
 * through the getters. initServiceManager starts the LAN ServiceManager with the stored context,
 * so init() has to run first. getHost builds the cloud base address from a system property.
 */
package com.calsalio.clife;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.calsalio.UdpCore.ServiceManager;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.model.user.UserModel;
import com.calsalio.common.callback.ITokenExpired;

/**
 * SDK 入口：应用上下文、appId/appSecret、请求队列和 token 失效回调
 */
public class AppContext {
    private static AppContext mInstance;
    private Context mContext;
    private String mAppId;
    private String mAppSecret;
    private ITokenExpired mTokenExpired;
    private RequestQueue mQueue;

    public static synchronized AppContext getInstance() {
        if (mInstance == null) {
            mInstance = new AppContext();
        }
        return mInstance;
    }

    public void init(Context context, String appId, String appSecret, ITokenExpired tokenExpired) {
        mContext = context;
        mAppId = appId;
        mAppSecret = appSecret;
        mTokenExpired = tokenExpired;
        // A repeated init stops the old queue before replacing it, so its dispatcher threads do
        // not keep running.
        if (mQueue != null) {
            mQueue.stop();
        }
        // 网络线程自带，结果投递到主线程
        mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        mQueue.start();
    }

    public ServiceManager getServiceManager() {
        return ServiceManager.getInstance();
    }

    /**
     * 启动局域网服务，成功返回 true
     */
    public boolean initServiceManager() {
        // Any exception, such as the SocketException from opening the UDP socket, becomes false;
        // ServiceManager.init opens the socket only on its first successful call.
        try {
            ServiceManager.getInstance().init(mContext);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Context getApplication() {
        return mContext;
    }

    public UserModel getUserModel() {
        return UserFactory.getInstance().getUserModel();
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public ITokenExpired getTokenExpired() {
        return mTokenExpired;
    }

    public RequestQueue getRequestQueue() {
        return mQueue;
    }

    /**
     * 云端地址：系统属性 cloud.url，缺省 Urls.SERVER_HOST
     */
    public String getHost() {
        String host = System.getProperty("cloud.url", Urls.SERVER_HOST);
        // Appends a slash when missing, so request paths can be joined to the host directly.
        return host.endsWith("/") ? host : host + "/";
    }
}
