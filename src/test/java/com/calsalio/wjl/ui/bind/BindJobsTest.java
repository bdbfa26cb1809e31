package com.calsalio.wjl.ui.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.device.BindConfigModel;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.ui.bind.manager.AppBindManeger;
import com.rendara.binding.OnBindCallBack;
import com.rendara.binding.biz.BindBiz;
import com.rendara.binding.impl.WifiBindManager;
import com.rendara.binding.model.BindNeedModel;

import heater.HeaterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.Cloud;

/** Binding a heater as SmartLinkConfigActivity drives it: bind config from the cloud, LAN scan and bind, cloud bind and state. */
@RunWith(RobolectricTestRunner.class)
public class BindJobsTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<com.rendara.model.DeviceModel> found = new ArrayList<>();
    private HeaterStandIn heater;
    private BindBiz biz;
    private String mac;

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        System.setProperty("lan.host", "127.0.0.1");
        System.setProperty("smartlink.time", "500");
        mac = String.format("ACCF23%06X", System.nanoTime() & 0xFFFFFF);
        heater = new HeaterStandIn(mac, 0, 60000);
        System.setProperty("lan.port", String.valueOf(heater.start()));
    }

    @After
    public void tearDown() {
        biz.release();
        heater.stop();
    }

    /** Signs in, gets the bind config as SmartLinkActivity does and scans as SmartLinkConfigActivity does. */
    private void scan() throws Exception {
        Cloud.signIn("123456");
        BindConfigModel config = Cloud.<BindConfigModel>call(cb -> new DeviceBindBiz().getBindConfig(cb, -1)).data;
        BindNeedModel need = new BindNeedModel();
        need.setServerIp(config.getServerIp());
        need.setServerPort(config.getServerPort());
        need.setUserKey(UserFactory.getInstance().getKey().getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiBindManager.getInstance().setiWifiBindManager(new AppBindManeger(activity, need));
        biz = new BindBiz(activity);
        biz.init("pwd");
        biz.scan(found);
        biz.setOnBindManager(new OnBindCallBack() {
            public void updateScanView() { }
            public void scanProgress(int persent) { events.add("" + persent); }
            public void scanFinish() { events.add("finish"); }
            public void bindTips(String tips) { }
            public void bindProgress(int persent) { }
            public void bindSuccess(Hashtable<String, com.rendara.model.DeviceModel> bindHashTable) { events.add("success"); }
            public void bindFailed() { events.add("failed"); }
        });
        Cloud.waitFor(() -> events.contains("finish"));
    }

    private String bind() {
        biz.addSelect(found.get(0));
        biz.bind();
        Cloud.waitFor(() -> events.contains("success") || events.contains("failed"));
        return events.contains("success") ? "success" : "failed";
    }

    private List<DeviceModel> devices() {
        return Cloud.<List<DeviceModel>>call(cb -> new DeviceBindBiz().getBind(cb, null, null, null, -1)).data;
    }

    @Test
    public void scanFindsHeaterWithProgressTo100() throws Exception {
        scan();
        assertEquals("100", events.get(events.indexOf("finish") - 1));
        assertEquals(1, found.size());
        assertEquals(mac, found.get(0).getDeviceMac());
    }

    @Test
    public void bindPutsHeaterInAccountsList() throws Exception {
        scan();
        assertEquals("success", bind());
        assertEquals(mac, devices().get(0).getMacAddress());
        assertEquals("2", devices().get(0).getShare());
        assertEquals(UserFactory.getInstance().getKey(), heater.getServer().get(2));
        assertEquals("pwd", heater.getServer().get(3));
    }

    @Test
    public void heaterBoundToAnotherAccountFails() throws Exception {
        Cloud.signIn("123456");
        assertTrue(Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1)).ok);
        scan();
        assertEquals("failed", bind());
        assertTrue(devices().isEmpty());
    }
}
