/*
 * Device binding calls to the cloud: list bound devices, bind and unbind, rename or move to a
 * room, fetch the smart-link server config, and query a device's bind state. Each method fills a
 * TreeMap of parameters, hands it to BaseBiz.request with the expected result type, and commits.
 * getBind, getBindConfig and getBindState switch to GET; the others keep the builder's default
 * method.
 */
package com.calsalio.clife.business.biz.device;

import com.android.volley.Request;
import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.constant.Urls;
import com.calsalio.clife.model.device.BindConfigModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

public class DeviceBindBiz extends BaseBiz {
    /**
     * Result type for calls that answer with a plain string; package-private so DeviceBiz reuses
     * it.
     */
    static final Type STRING = new TypeToken<RetModel<String>>() {
    }.getType();

    /**
     * 绑定的设备列表（自己的和授权给自己的）
     */
    public void getBind(ICallback<List<DeviceModel>> callback, String roomId, String deviceTypeId, String deviceSubtypeId, int id) {
        // Room, type and subtype filters are all put in the map, even when a caller passes null.
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Room.ROOM_ID, roomId);
        params.put(ParamContant.Device.DEVICE_TYPE, deviceTypeId);
        params.put(ParamContant.Device.DEVICE_SUB_TYPE_ID, deviceSubtypeId);
        request(callback, Urls.Device.GET_BIND, new TypeToken<RetModel<List<DeviceModel>>>() {
        }.getType(), params, id).setMethod(Request.Method.GET).commit();
    }

    /**
     * Unbinds the device with this id; the result is a string.
     */
    public void unbind(ICallback<String> callback, String deviceId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.DEVICE_ID, deviceId);
        request(callback, Urls.Device.DEVICE_UNBIND, STRING, params, id).commit();
    }

    /**
     * Renames the device and sets its room in one call.
     */
    public void update(ICallback<String> callback, String deviceId, String deviceName, String roomId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.DEVICE_ID, deviceId);
        params.put(ParamContant.Device.DEVICE_NAME, deviceName);
        params.put(ParamContant.Room.ROOM_ID, roomId);
        request(callback, Urls.Device.UPDATE, STRING, params, id).commit();
    }

    /**
     * 小循环绑定时设备要连接的服务器
     */
    public void getBindConfig(ICallback<BindConfigModel> callback, int id) {
        // Takes no parameters, so an empty map is sent.
        request(callback, Urls.Device.GET_BIND_CONFIG, new TypeToken<RetModel<BindConfigModel>>() {
        }.getType(), new TreeMap<String, String>(), id).setMethod(Request.Method.GET).commit();
    }

    /**
     * 把设备绑定到当前账号，结果为设备ID
     */
    public void bind(ICallback<String> callback, String mac, String brandId, String deviceTypeId, String deviceSubtypeId, String bindType, int id) {
        // All five values go to the server as given; the mac is not changed to upper case here.
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.MAC, mac);
        params.put(ParamContant.Device.DEVICE_BRAND_ID, brandId);
        params.put(ParamContant.Device.DEVICE_TYPE, deviceTypeId);
        params.put(ParamContant.Device.DEVICE_SUB_TYPE_ID, deviceSubtypeId);
        params.put(ParamContant.Device.BIND_TYPE, bindType);
        request(callback, Urls.Device.DEVICE_BIND, STRING, params, id).commit();
    }

    /**
     * Queried by device id with GET; the state comes back as a string.
     */
    public void getBindState(ICallback<String> callback, String deviceId, int id) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put(ParamContant.Device.DEVICE_ID, deviceId);
        request(callback, Urls.Device.GET_BIND_STATE, STRING, params, id).setMethod(Request.Method.GET).commit();
    }
}
