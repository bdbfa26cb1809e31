/*
 * Caches a single device handle in a static field that every caller shares, and builds a new
 * DeviceImpl only when the MAC address of the given model differs from the old MAC passed in.
 */
package com.calsalio.wjl.ui.main.view;

import com.calsalio.clife.network.plug.DeviceImpl;
import com.calsalio.dlplug.sdk.inter.DeviceInterface;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

public class SubDevice {

    private static DeviceInterface<DeviceConfigModel, DeviceRunDataModel> device;

    public static DeviceInterface getInstance(DeviceModel deviceModel, String oldDeviceMac) {

        // A null model or null MAC, a matching MAC, or any exception thrown here all leave the
        // cached handle as it is; that handle may still be null.
        try {
            if (deviceModel != null && (deviceModel.getMacAddress() != null)) {

                // 设备变更时才重新创建
                if (!deviceModel.getMacAddress().equals(oldDeviceMac)) {
                    device = new DeviceImpl<DeviceConfigModel, DeviceRunDataModel>(deviceModel);
                }
            }

        } catch (Exception e) {
        }
        return device;
    }
}
