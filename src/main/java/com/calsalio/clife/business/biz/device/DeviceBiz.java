/*
 * Device sharing calls to the cloud: list users authorized on a device, invite an account, accept
 * an invitation and cancel a user's access. Each builds a TreeMap of parameters and commits a
 * request through BaseBiz.request; only the user list uses GET, and the rest take a plain string
 * result through DeviceBindBiz.STRING.
 */
package com.calsalio.clife.business.biz.device;

import com.android.volley.Request;
import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.DeviceUserModel;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.TreeMap;

/**
 * 设备授权：被授权的用户、授权邀请、同意授权、取消授权
 */
public class DeviceBiz extends BaseBiz {

    /**
     * The result is parsed as a list of DeviceUserModel.
     */
    public void getDeviceAuthUser(ICallback<List<DeviceUserModel>> callback, String deviceId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.DEVICE_ID, deviceId);
        request(callback, Urls.Device.Auth.GET_DEVICE_AUTH_USER, new TypeToken<RetModel<List<DeviceUserModel>>>() {
        }.getType(), params, id).setMethod(Request.Method.GET).commit();
    }

    /**
     * 取消 userId 的使用权限；userId 为空时取消自己的
     */
    public void del(ICallback<String> callback, String deviceId, String userId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.DEVICE_ID, deviceId);
        // userId is put in the map even when null.
        params.put(ParamContant.User.USER_ID, userId);
        request(callback, Urls.Device.Auth.DEL, DeviceBindBiz.STRING, params, id).commit();
    }

    /**
     * Invites the given account to use the device.
     */
    public void invite(ICallback<String> callback, String deviceId, String account, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.DEVICE_ID, deviceId);
        params.put(ParamContant.User.ACCOUNT, account);
        request(callback, Urls.Device.Auth.INVITE, DeviceBindBiz.STRING, params, id).commit();
    }

    /**
     * Accepts sharing of this device for the logged-in user.
     */
    public void agree(ICallback<String> callback, String deviceId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.DEVICE_ID, deviceId);
        request(callback, Urls.Device.Auth.AGREE, DeviceBindBiz.STRING, params, id).commit();
    }
}
