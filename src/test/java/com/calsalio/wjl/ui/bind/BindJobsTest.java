/*
 * Tests heater binding the way the bind screens drive it. A signed-in account fetches the bind
 * config, BindBiz scans the LAN and finds a HeaterStandIn, and binding registers it in the cloud.
 * bindTwo instead swaps the device link and HTTP layer for dynamic proxies, to script the outcome
 * of each selected heater. Every progress, finish, success and failure callback is appended to
 * events, and the tests wait on that list.
 */
package com.calsalio.wjl.ui.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.device.BindConfigModel;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.ui.bind.manager.AppBindManeger;
import com.rendara.binding.IHttpCallBack;
import com.rendara.binding.IHttpReqListener;
import com.rendara.binding.ISmartCallBack;
import com.rendara.binding.IWifiBindManager;
import com.rendara.binding.OnBindCallBack;
import com.rendara.binding.OnBindListener;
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

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import cloud.Cloud;

/** Binding a heater as SmartLinkConfigActivity drives it: bind config from the cloud, LAN scan and bind, cloud bind and state. */
@RunWith(RobolectricTestRunner.class)
public class BindJobsTest {
    /**
     * Holds progress percentages as text, plus "finish", "success" and "failed", in arrival order.
     */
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
        // Every test talks to this heater over loopback on the port its start returned.
        System.setProperty("lan.port", String.valueOf(heater.start()));
    }

    @After
    public void tearDown() {
        // biz is set by scan or bindTwo, and every test calls one of them before this runs.
        biz.release();
        heater.stop();
    }

    /** Signs in, gets the bind config as SmartLinkActivity does and scans as SmartLinkConfigActivity does. */
    private void scan() throws Exception {
        Cloud.signIn("123456");
        // The server IP and port from the cloud's bind config are handed to the heater through
        // BindNeedModel.
        BindConfigModel config = Cloud.<BindConfigModel>call(cb -> new DeviceBindBiz().getBindConfig(cb, -1)).data;
        BindNeedModel need = new BindNeedModel();
        need.setServerIp(config.getServerIp());
        need.setServerPort(config.getServerPort());
        // The signed-in user's key travels with the bind and is later read back from the heater.
        need.setUserKey(UserFactory.getInstance().getKey().getBytes());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiBindManager.getInstance().setiWifiBindManager(new AppBindManeger(activity, need));
        biz = new BindBiz(activity);
        biz.init("pwd");
        biz.scan(found);
        biz.setOnBindManager(record);
        Cloud.waitFor(() -> events.contains("finish"));
    }

    private final OnBindCallBack record = new OnBindCallBack() {
        public void updateScanView() { }
        public void scanProgress(int persent) { events.add("" + persent); }
        public void scanFinish() { events.add("finish"); }
        public void bindTips(String tips) { }
        public void bindProgress(int persent) { }
        public void bindSuccess(Hashtable<String, com.rendara.model.DeviceModel> bindHashTable) { events.add("success"); }
        public void bindFailed() { events.add("failed"); }
    };

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer) {
        // Each interface method is routed by name to answer. Returning null for a method with a
        // primitive return type would throw NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> answer.apply(m.getName(), a));
    }

    /** Binds heaters A and B through a device link that reports both bound and a server that answers each submit as given. */
    @SuppressWarnings("unchecked")
    private String bindTwo(BiConsumer<String, IHttpReqListener> submit) {
        // Captures the listener that BindBiz installs, so the scripted bind can report back to it.
        OnBindListener<Object>[] link = new OnBindListener[1];
        ISmartCallBack<String, Object> smart = fake(ISmartCallBack.class, (m, a) -> {
            if (m.equals("setOnBindListener")) link[0] = (OnBindListener<Object>) a[0];
            // Reports heaters A and B both found by the link, each with 0.
            if (m.equals("bind")) link[0].onFinish(new Object[]{"A", 0}, new Object[]{"B", 0});
            return null;
        });
        IHttpCallBack http = fake(IHttpCallBack.class, (m, a) -> {
            // The MAC is the first argument of the HTTP bind and its listener the fifth.
            if (m.equals("bind")) submit.accept((String) a[0], (IHttpReqListener) a[4]);
            // The status check always reports bound, so the result depends only on what submit
            // did.
            if (m.equals("checkBindStatus")) ((IHttpReqListener) a[1]).bindSuccess(0, "bound");
            return null;
        });
        // getSmartCallBack returns the scripted link, and every other method returns the scripted
        // HTTP layer.
        WifiBindManager.getInstance().setiWifiBindManager(fake(IWifiBindManager.class, (m, a) -> m.equals("getSmartCallBack") ? smart : http));
        biz = new BindBiz(Robolectric.buildActivity(Activity.class).setup().get());
        biz.init("pwd");
        biz.setOnBindManager(record);
        for (String mac : new String[]{"A", "B"}) {
            com.rendara.model.DeviceModel heater = new com.rendara.model.DeviceModel();
            heater.setDeviceMac(mac);
            biz.addSelect(heater);
        }
        // Clearing the log makes the wait below see only this round's outcome.
        events.clear();
        biz.bind();
        Cloud.waitFor(() -> events.contains("success") || events.contains("failed"));
        return events.contains("success") ? "success" : "failed";
    }

    private String bind() {
        // Only the first scanned heater is selected.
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
        // The event just before "finish" must be the final progress value of 100.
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
        // The heater records the bind's user key and password at positions 2 and 3.
        assertEquals(UserFactory.getInstance().getKey(), heater.getServer().get(2));
        assertEquals("pwd", heater.getServer().get(3));
    }

    /** Each selected heater counts towards the report: refused and lost submits fail the round; one refused, one bound succeeds. */
    @Test
    public void mixedOutcomesOfTwoHeatersAreReported() {
        assertEquals("failed", bindTwo((mac, l) -> {
            if (mac.equals("A")) l.bindSuccess(1, "refused");
            else l.bindFailure(-1, "lost");
        }));
        assertEquals("success", bindTwo((mac, l) -> l.bindSuccess(mac.equals("A") ? 0 : 1, mac.equals("A") ? "idA" : "refused")));
    }

    @Test
    public void heaterBoundToAnotherAccountFails() throws Exception {
        Cloud.signIn("123456");
        // A first account binds the MAC in the cloud. scan then signs in a second, new account, so
        // the heater already belongs to someone else.
        assertTrue(Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1)).ok);
        scan();
        assertEquals("failed", bind());
        // The second account ends up with no devices.
        assertTrue(devices().isEmpty());
    }
}
