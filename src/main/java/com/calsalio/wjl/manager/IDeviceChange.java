/*
 * Listener contract MyDeviceManager calls for list changes, new config or run data, request errors
 * and device switches.
 */
package com.calsalio.wjl.manager;

import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

/**
 * 接口，监听设备变化：
 */
public interface IDeviceChange {

    void changleDeviceList();

    void changleDeviceConfig(DeviceConfigModel mConfModel);

    void changleDeviceRun(DeviceRunDataModel mRunModel);

    /**
     * type is one of MyDeviceManager's EVENT_TYPE constants.
     */
    void getDataError(int type , int errCode , String msg);

    void switchDevice();

}
