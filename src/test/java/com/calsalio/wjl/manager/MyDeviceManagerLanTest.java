/*
 * Runs MyDeviceManager's LAN path end to end. It signs in, binds a HeaterStandIn's MAC, loads the
 * device list, and waits for the device to be seen on the LAN. A config is then pushed over UDP,
 * and the test waits for it and for run data to come back through the change listener. Stopping
 * the heater must then turn the device state offline.
 */
package com.calsalio.wjl.manager;

import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

import heater.HeaterStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.Cloud;

/** The LAN layer as MyDeviceManager uses it: config over UDP, run data, and the heater leaving the LAN. */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceManagerLanTest {
    private final List<DeviceConfigModel> configs = new CopyOnWriteArrayList<>();
    private final List<DeviceRunDataModel> runs = new CopyOnWriteArrayList<>();

    @Test
    public void configOverLanComesBackThenHeaterGoesOffline() throws Exception {
        Cloud.start();
        MyDeviceManager m = MyDeviceManager.getInstance();
        // The manager is shared, so state left by earlier tests is cleared before signing in.
        m.handleLogout();
        Cloud.signIn("123456");
        // Only the low 24 bits of nanoTime are kept, giving six hex digits after ACCF25.
        String mac = String.format("ACCF25%06X", System.nanoTime() & 0xFFFFFF);
        HeaterStandIn heater = new HeaterStandIn(mac, 0, 200);
        System.setProperty("lan.port", String.valueOf(heater.start()));
        Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1));
        m.registerDeviceFreshListener(new IDeviceChange() {
            public void changleDeviceList() { }
            public void changleDeviceConfig(DeviceConfigModel c) { configs.add(c); }
            public void changleDeviceRun(DeviceRunDataModel r) { runs.add(r); }
            public void getDataError(int type, int errCode, String msg) { }
            public void switchDevice() { }
        });
        m.registerObserver();
        m.getDeviceList();
        // until also advances the main looper's clock, so delayed posts by the manager run too.
        Cloud.until(() -> !m.getDeviceListData().isEmpty());
        m.setmDeviceModel(m.getDeviceListData().get(0));
        m.startCheckDeviceState();
        // The check waits until the manager reports the device as online over the LAN.
        Cloud.until(m::getCurrentDeviceState);

        DeviceConfigModel c = new DeviceConfigModel();
        c.setTempSet(160);
        c.setUpdateFlag(1);
        m.setConfigData(c);
        // The config counts as applied once 160 comes back through changleDeviceConfig.
        Cloud.until(() -> configs.stream().anyMatch(x -> x.getTempSet() == 160));
        Cloud.until(() -> !runs.isEmpty());

        heater.stop();
        Cloud.until(() -> !m.getCurrentDeviceState());
        m.handleLogout();
    }
}
