/*
 * Issues three HTTPS device calls: config submit, config fetch and run-data fetch. Each method
 * wraps the caller's ICallback in a BaseDeal, whose listener and error listener go to a
 * NetworkBuilder along with a Gson response type and sorted parameters, and commit sends the
 * request. Results arrive only through the callback. The methods return nothing and keep no state
 * between calls.
 */
package com.calsalio.wjl.manager;

import com.google.gson.reflect.TypeToken;
import com.calsalio.clife.business.deal.BaseDeal;
import com.calsalio.clife.network.BaseNetwork;
import com.calsalio.clife.network.NetworkBuilder;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class MyDeviceApi {


    /**
     * 提交配置数据：
     */
    public void setConfigData(ICallback<String> callback, DeviceConfigModel mConfModel, String deviceId, int id) {

        // BaseDeal turns the single ICallback into the listener and error-listener pair the
        // request builder expects.
        BaseDeal<String> deal = new BaseDeal<String>(callback);

        //1,构建返回数据
        Type type = new TypeToken<RetModel<String>>() {
        }.getType();

        //2,构建参数
        TreeMap<String, String> params = new TreeMap<String, String>();
        // A TreeMap keeps keys sorted, so the parameters go out in the order deviceId, json,
        // source.
        params.put("deviceId", deviceId);
        // The whole config model travels as one JSON string in the json parameter.
        params.put("json", ModelUtils.Model2Json2(mConfModel));
        // Unlike the two fetch calls below, this request is also built with setSign and without
        // setMethod.
        params.put("source", "4");


        //3,网络
        BaseNetwork<String> network = new BaseNetwork<String>();

        //4,构建Request请求
        new NetworkBuilder<String>(network)
                .setListener(deal.getmListener())
                .setErrorListener(deal.getmErrorListener())
                .setUrl("v1/device/config/set")
                .setType(type)
                .setParams(params)
                .setHttps()
                .setSign()
                .setId(id)
                .commit();

    }

    /**
     * 获取配置数据：
     */
    public void getConfigData(ICallback<DeviceConfigModel> callback, String deviceId, int id) {

        // Same request pattern as setConfigData, but with deviceId as the only parameter, no
        // signing, and setMethod(0).
        BaseDeal<DeviceConfigModel> deal = new BaseDeal<DeviceConfigModel>(callback);

        //1,构建返回数据
        Type type = new TypeToken<RetModel<DeviceConfigModel>>() {
        }.getType();

        //2,构建参数
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("deviceId", deviceId);

        //3,网络
        BaseNetwork<DeviceConfigModel> network = new BaseNetwork<DeviceConfigModel>();

        //4,构建Request请求
        new NetworkBuilder<DeviceConfigModel>(network)
                .setListener(deal.getmListener())
                .setErrorListener(deal.getmErrorListener())
                .setParams(params)
                .setType(type)
                .setUrl("v1/device/config/get")
                .setMethod(0)
                .setId(id)
                .setHttps()
                .commit();

    }



    /**
     * 获取运行数据：
     */
    public void getRunData(ICallback<DeviceRunDataModel> callback, String deviceId, int id) {

        // Identical to getConfigData except for the endpoint v1/device/data/get and the
        // DeviceRunDataModel payload type.
        BaseDeal<DeviceRunDataModel> deal = new BaseDeal<DeviceRunDataModel>(callback);

        //1,构建返回数据
        Type type = new TypeToken<RetModel<DeviceRunDataModel>>() {
        }.getType();

        //2,构建参数
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("deviceId", deviceId);

        //3,网络
        BaseNetwork<DeviceRunDataModel> network = new BaseNetwork<DeviceRunDataModel>();

        //4,构建Request请求
        new NetworkBuilder<DeviceRunDataModel>(network)
                .setListener(deal.getmListener())
                .setErrorListener(deal.getmErrorListener())
                .setParams(params)
                .setType(type)
                .setUrl("v1/device/data/get")
                .setMethod(0)
                .setId(id)
                .setHttps()
                .commit();

    }


}
