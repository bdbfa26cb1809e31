/*
 * Builds the binding entry point. The constructor hands the bind settings to a new
 * SmartCallBackImpl, which validates them and can throw. That one instance is then reused for
 * discovery and pairing, while each getHttpCallBack call returns a fresh HttpCallBackImpl.
 */
package com.calsalio.wjl.ui.bind.manager;

import android.content.Context;

import com.rendara.binding.IHttpCallBack;
import com.rendara.binding.ISmartCallBack;
import com.rendara.binding.IWifiBindManager;
import com.rendara.binding.model.BindNeedModel;

public class AppBindManeger implements IWifiBindManager<String, Object> {

    private SmartCallBackImpl smartCallBack;
    private Context mContext;

    public AppBindManeger(Context context, BindNeedModel bindNeedData)
            throws Exception {
        mContext = context;
        smartCallBack = new SmartCallBackImpl();
        smartCallBack.setBindNeedModel(bindNeedData);
    }

    @Override
    public ISmartCallBack<String, Object> getSmartCallBack() {
        return smartCallBack;
    }

    @Override
    public IHttpCallBack getHttpCallBack() {
        return new HttpCallBackImpl();
    }
}
