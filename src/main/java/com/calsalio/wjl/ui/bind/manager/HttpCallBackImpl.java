/*
 * Bridges the binding library's HTTP calls to DeviceBindBiz. bind and checkBindStatus each store
 * the caller's listener under a fixed request ID, start the request with one shared ICallback, and
 * log it. When a result arrives, that callback looks up the listener by the returned ID, forwards
 * success or failure to it, and logs the outcome. Because each request type always uses the same
 * ID, a newer call of that type replaces the listener of an earlier call that is still pending.
 */
package com.calsalio.wjl.ui.bind.manager;

import android.text.TextUtils;

import com.calsalio.UdpCore.Utils.Logc;
import com.calsalio.UdpCore.smartlink.SmartLinkBindBase;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.common.callback.ICallback;
import com.rendara.binding.IHttpCallBack;
import com.rendara.binding.IHttpReqListener;

import java.util.Hashtable;
import java.util.Map;

public class HttpCallBackImpl implements IHttpCallBack {
    private DeviceBindBiz mDeviceBindBiz; // 业务逻辑的实现
    private static final int REQUEST_BIND_ID = 1;//绑定请求ID
    private static final int REQUEST_CHECK_ID = 2;//查询绑定状态请求ID

    //以请求ID为key的回调
    private Hashtable<Integer, IHttpReqListener> iHttpReqListenerTable = new Hashtable<>();


    /**
     * 公共接口回调
     */
    private ICallback<String> mICallback = new ICallback<String>() {
        @Override
        public void onSuccess(String t, int id) {
            // Success is forwarded with a fixed code of 0 and the server's string as payload; for
            // bind requests the log below treats that string as the server-generated device ID.
            if (iHttpReqListenerTable.get(id) != null) {
                iHttpReqListenerTable.get(id).bindSuccess(0, t);
            }
            if (REQUEST_BIND_ID == id) {
                Logc.w("smartlink", "服务器生成设备ID:[" + t + "]", SmartLinkBindBase.saveFile);
            }
            if (REQUEST_CHECK_ID == id) {
                Logc.w("smartlink", "查询绑定状态结果:[" + t + "]", SmartLinkBindBase.saveFile);
            }
        }

        @Override
        public void onFailure(int code, String msg, int id) {
            // Failures are passed on with the server's code and message; if no listener is stored
            // for the ID, nothing is forwarded.
            if (iHttpReqListenerTable.get(id) != null) {
                iHttpReqListenerTable.get(id).bindFailure(code, msg);
            }
            if (REQUEST_BIND_ID == id) {
                Logc.w("smartlink", "服务器生成设备ID:[" + msg + "]", SmartLinkBindBase.saveFile);
            }
            if (REQUEST_CHECK_ID == id) {
                Logc.w("smartlink", "查询绑定状态结果:[" + msg + "]", SmartLinkBindBase.saveFile);
            }
        }
    };


    public HttpCallBackImpl() {
        mDeviceBindBiz = new DeviceBindBiz();
    }

    @Override
    public void bind(String deviceMac, String brand, String deviceType, String subdeviceType, IHttpReqListener iHttpReqListener)
            throws Exception {
        this.iHttpReqListenerTable.put(REQUEST_BIND_ID, iHttpReqListener);
        // 品牌为空或为"0"时使用"1"
        mDeviceBindBiz.bind(mICallback, deviceMac, TextUtils.isEmpty(brand) || brand.equals("0") ?"1":brand, deviceType, subdeviceType, "1", REQUEST_BIND_ID);
        Logc.w("smartlink", "提交设备至服务器:[" + deviceMac + "]", SmartLinkBindBase.saveFile);
    }

    @Override
    public void updateAfterBind(String deviceId, String name, String roomId, IHttpReqListener iHttpReqListener)
            throws Exception {


    }

    @Override
    public void checkBindStatus(String deviceId, IHttpReqListener iHttpReqListener)
            throws Exception {
        this.iHttpReqListenerTable.put(REQUEST_CHECK_ID, iHttpReqListener);
        mDeviceBindBiz.getBindState(mICallback, deviceId, REQUEST_CHECK_ID);
        Logc.w("smartlink", "查询绑定状态:[" + deviceId + "]", SmartLinkBindBase.saveFile);
    }

    @Override
    public void getRoomList(com.rendara.binding.ICallback<Map<String, String>> iCallback)
            throws Exception {

    }

    @Override
    public void getDeviceTypeList(IHttpReqListener iHttpReqListener)
            throws Exception {
    }

    @Override
    public void getDeviceSubTypeList(String deviceCategoryId, IHttpReqListener iHttpReqListener)
            throws Exception {
    }


}
