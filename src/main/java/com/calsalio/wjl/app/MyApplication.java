/*
 * Application start-up that, in the main process only, sets up the LAN device service, the cloud
 * app context with a token-expiry hook, image loading, push registration and analytics. A screen
 * can pass in a Handler through the static setter. When the cloud context reports an expired
 * token, message code 0x25 is posted to that Handler, and nothing happens if none is set. Push
 * registration runs on each main-process start until the bind flag stored through PreUtils reads
 * true.
 */
package com.calsalio.wjl.app;

import android.os.Handler;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.calsalio.UdpCore.ServiceManager;
import com.calsalio.clife.AppContext;
import com.calsalio.common.callback.ITokenExpired;
import com.calsalio.common.utils.SystemUtils;
import com.calsalio.frescosupport.FrescoManager;
import com.umeng.analytics.AnalyticsConfig;

public class MyApplication extends FrontiaApplication {

    private static final String APP_ID_VALUE = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    private static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

    /**
     * Shared across the process and replaced by each setmHandler call, so only the last Handler
     * set receives the token-expiry message.
     */
    private static Handler myHandler;

    public static void setmHandler(Handler mHandler) {
        myHandler = mHandler;
    }

    public static Handler getmHandler() {
        return myHandler;
    }


    @Override
    public void onCreate() {
        // Android runs onCreate once per process of the app, so the process name is compared with
        // the package name. Set-up then runs only in the main process; other processes, or a null
        // name, skip all of it.
        String processName =
                SystemUtils.getProcessName(this, android.os.Process.myPid());

        if (processName != null && processName.equals(getPackageName())) {
            try {
                // Failures here are printed and swallowed so the rest of the set-up still runs.
                ServiceManager.getInstance().init(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The callback can fire while no Handler is set; the null check then drops the logout
            // message.
            AppContext.getInstance().init(getApplicationContext(), APP_ID_VALUE, APP_SECRET, new ITokenExpired() {
                @Override
                public void logout(String message) {
                    if (myHandler != null) {
                        myHandler.sendEmptyMessage(0x25);
                    }
                }
            });
            FrescoManager.getInstance(getApplicationContext()).init();

            autoBindBaiduYunTuiSong();

            initUmeng();
        }
    }


    private void autoBindBaiduYunTuiSong() {
        // The flag defaults to false when never written, so a fresh install always calls
        // startWork.
        if (!PreUtils.isBind(getApplicationContext())) {
            PushManager.startWork(getApplicationContext(),
                    0,
                    API_KEY);
        }
    }


    /**
     * 初始化友盟；
     */

    private void initUmeng() {
        AnalyticsConfig.setAppkey(getApplicationContext(), "YOUR_UMENG_APP_KEY");
        AnalyticsConfig.setChannel("qq");//设置渠道名称。
    }

}
