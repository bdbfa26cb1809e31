/*
 * Adapts the binding library's smart-link interface onto the SmartLinkManipualtor singleton held
 * in smart. Setup checks the bind settings and pushes server IP, port and user key into it. The
 * caller then sets the router password and the scan and bind listeners, scan finds devices,
 * addSelect and deleteSelect pick MACs, and bind starts pairing. Each call first runs asserts, so
 * after release clears smart the next call fetches the singleton again. Scan and bind events are
 * translated from the smart-link listeners into the library's listeners.
 */
package com.calsalio.wjl.ui.bind.manager;

import com.calsalio.UdpCore.smartlink.SmartLinkManipualtor;
import com.calsalio.UdpCore.smartlink.bind.IBindListener;
import com.calsalio.UdpCore.smartlink.bind.IScanListener;
import com.calsalio.wifi.common.model.DeviceModel;
import com.rendara.binding.ISmartCallBack;
import com.rendara.binding.OnBindListener;
import com.rendara.binding.OnScanListener;
import com.rendara.binding.model.BindNeedModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SmartCallBackImpl implements ISmartCallBack<String, Object> {

    private SmartLinkManipualtor smart;
    private BindNeedModel bindNeedModel;

    /**
     * Lazily fills smart from getInstence; every public method calls this first, which is what
     * lets the object keep working after release.
     */
    private void asserts() {

        if (smart == null) {
            smart = SmartLinkManipualtor.getInstence();
        }
    }

    public SmartCallBackImpl() {
        asserts();
    }


    public void setBindNeedModel(BindNeedModel bindNeedModel) throws Exception {
        this.bindNeedModel = bindNeedModel;
        initBindData();
    }


    @Override
    public void initBindData() throws Exception {
        asserts();
        // 初始化绑定的条件
        if (bindNeedModel == null) {
            throw new Exception("bindNeedModel is null");
        }
        // Checks run in order and stop at the first failure, so an empty IP is reported even if
        // the port is also empty; the user key only has to be non-null, so an empty key passes.
        if ((bindNeedModel.getServerIp() == null || bindNeedModel.getServerIp().equals(""))) {
            throw new Exception("serverIp is null or empty");
        } else if (bindNeedModel.getServerPort() == null || bindNeedModel.getServerPort().equals("")) {
            throw new Exception("server port is null or empty");
        } else if (bindNeedModel.getUserKey() == null) {
            throw new Exception("user key is null");
        }

        // Values reach the manipulator only after all three checks pass, so a failed call leaves
        // the earlier settings untouched.
        smart.setServerIp(bindNeedModel.getServerIp());
        smart.setServerPort(bindNeedModel.getServerPort());
        smart.setKey(bindNeedModel.getUserKey());
    }

    @Override
    public void setRouterPassword(String routerPass) throws Exception {
        asserts();
        // 绑定时需要用到路由器的密码
        smart.setSsid_pwd(routerPass);
    }

    @Override
    public void setOnScanListener(final OnScanListener onScanListener) {
        asserts();
        smart.setOnScanListener(new IScanListener() {
            @Override
            public void onFind(DeviceModel devineModel) {
                // Each found device is reported by MAC, customer ID, type and subtype; progress
                // values are forwarded unchanged.
                onScanListener.onDiscover(devineModel.deviceMac,
                        devineModel.getCustomerId(),
                        devineModel.getDeviceType(),
                        devineModel.getDeviceSubType());
            }

            @Override
            public void onScanProgress(int progress) {
                onScanListener.onScanProgress(progress);
            }
        });
    }

    @Override
    public void scan() throws Exception {
        asserts();
        smart.scan();
    }

    @Override
    public void addSelect(String mac) throws Exception {
        asserts();
        smart.addSelcet(mac);
    }

    @Override
    public void deleteSelect(String mac) throws Exception {
        asserts();
        smart.deleteSelcet(mac);
    }

    @Override
    public Set<String> getSelectSet() throws Exception {
        //返回值为空，无用
        asserts();
        return null;
    }

    @Override
    public void setOnBindListener(final OnBindListener<Object> onBindListener) {
        asserts();
        smart.setOnBindListener(new IBindListener() {
            // 配对进度
            @Override
            public void onBindProgress(int persent) {
                onBindListener.onBindProgress(persent);
            }

            @Override
            public void onBindFinish(HashMap<String, DeviceModel> bindMap) {
                // A null map produces no onFinish call at all, and null entries are skipped, so
                // the result array can be shorter than the map.
                if (bindMap != null) {
                    Iterator<DeviceModel> it = bindMap.values().iterator();

                    ArrayList<Object> bindResArr = new ArrayList<Object>();
                    while (it.hasNext()) {
                        DeviceModel devModel = it.next();
                        if (devModel != null) {
                            // For example, two bound devices give onFinish an Object[] of two
                            // elements, each itself an Object[2] holding the MAC and then the bind
                            // status.
                            Object[] macAndStatus = new Object[2];
                            macAndStatus[0] = devModel.getDeviceMac();
                            macAndStatus[1] = devModel.getBindStatus();
                            bindResArr.add(macAndStatus);
                        }
                    }

                    // 每项为 [设备MAC, 绑定状态]
                    onBindListener.onFinish(bindResArr.toArray());
                }

            }
        });
    }

    @Override
    public void bind() throws Exception {
        asserts();
        smart.bind();
    }

    @Override
    public void release() throws Exception {
        asserts();
        smart.release();
        smart = null;
    }

}
