/*
 * Interface for scan callbacks: each device found, and scan progress as an int.
 */
package com.calsalio.UdpCore.smartlink.bind;

import com.calsalio.wifi.common.model.DeviceModel;

public interface IScanListener {
    void onFind(DeviceModel devineModel);

    void onScanProgress(int progress);
}
