package com.calsalio.UdpCore.smartlink.bind;

import com.calsalio.wifi.common.model.DeviceModel;

import java.util.HashMap;

public interface IBindListener {
    void onBindProgress(int persent);

    /** Keyed by MAC: the heaters that answered the bind, with their bind status (0 = bound). */
    void onBindFinish(HashMap<String, DeviceModel> bindMap);
}
