/*
 * Asks the cloud for the latest app version for a given app sign and app type, parsed as
 * AppVersionModel.
 */
package com.calsalio.clife.business.biz;

import com.android.volley.Request;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.model.AppVersionModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 应用版本：取云端最新版本信息
 */
public class AppVersionBiz extends BaseBiz {
    /** 应用类型：Android */
    public static String APP_TYPE = "1";

    /**
     * Sent as GET and marked with setNoAccessToken, so it needs no login; appType is passed in
     * rather than read from APP_TYPE.
     */
    public void getAppLastVersionInfo(ICallback<AppVersionModel> callback, String appSign, String appType, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.APP_SIGN, appSign);
        params.put(ParamContant.APP_TYPE, appType);
        request(callback, Urls.GET_APP_LAST_VERSION_INFO, new TypeToken<RetModel<AppVersionModel>>() {
        }.getType(), params, id).setNoAccessToken().setMethod(Request.Method.GET).commit();
    }
}
