/*
 * Contract for getting the device list, run data and config data, and for submitting config with
 * or without extra send arguments.
 */
package com.calsalio.wjl.manager;

import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;

public interface IDeviceManager  {

    //得到设备列表
    void getDeviceList();

    //得到运行数据
    void getRunData();

    //得到配置数据
    void getConfigData();

    void setConfigData(DeviceConfigModel mConfModel);

    void setConfigData(DeviceConfigModel mConfModel, String authUserId, int id,Object obj);
}
