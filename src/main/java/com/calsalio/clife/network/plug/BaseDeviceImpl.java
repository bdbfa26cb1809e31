/*
 * Base for device implementations; it holds the device description given at construction and a UDP
 * callback field that this constructor leaves null.
 */
package com.calsalio.clife.network.plug;

import com.calsalio.dlplug.sdk.inter.UdpModelCallback;
import com.calsalio.dlplug.sdk.model.DeviceModel;

/**
 * 设备实现的基类：持有设备信息与局域网数据转换
 */
public abstract class BaseDeviceImpl
{
    protected DeviceModel mDeviceModel;
    protected UdpModelCallback mUdpModelCallback;

    public BaseDeviceImpl(DeviceModel deviceModel)
    {
        mDeviceModel = deviceModel;
    }
}
