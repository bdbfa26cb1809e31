package com.calsalio.UdpCore.smartlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsalio.wjl.ui.bind.manager.SmartCallBackImpl;
import com.rendara.binding.IHttpCallBack;
import com.rendara.binding.ISmartCallBack;
import com.rendara.binding.IWifiBindManager;
import com.rendara.binding.OnBindCallBack;
import com.rendara.binding.OnBindListener;
import com.rendara.binding.biz.BindBiz;
import com.rendara.binding.impl.WifiBindManager;
import com.rendara.binding.model.BindNeedModel;
import com.rendara.model.DeviceModel;

import heater.HeaterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SmartLinkTest {
    private static final String MAC = "ACCF23BBEE02";
    private final SmartCallBackImpl smart = new SmartCallBackImpl();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HeaterStandIn heater;

    @Before
    public void setUp() throws Exception {
        System.setProperty("lan.host", "127.0.0.1");
        System.setProperty("smartlink.time", "500");
        BindNeedModel need = new BindNeedModel();
        need.setServerIp("127.0.0.1");
        need.setServerPort("8080");
        need.setUserKey("key1".getBytes());
        smart.setBindNeedModel(need);
        WifiBindManager.getInstance().setiWifiBindManager(new IWifiBindManager<String, Object>() {
            public ISmartCallBack<String, Object> getSmartCallBack() {
                return smart;
            }

            public IHttpCallBack getHttpCallBack() {
                return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        smart.release();
        if (heater != null) {
            heater.stop();
        }
    }

    private void startHeater() throws Exception {
        heater = new HeaterStandIn(MAC, 0, 60000);
        System.setProperty("lan.port", String.valueOf(heater.start()));
    }

    private List<DeviceModel> scan() throws Exception {
        BindBiz biz = new BindBiz(RuntimeEnvironment.getApplication());
        biz.init("pwd");
        List<DeviceModel> list = new ArrayList<>();
        biz.scan(list);
        biz.setOnBindManager(new OnBindCallBack() {
            public void updateScanView() { events.add("found"); }
            public void scanProgress(int persent) { events.add("" + persent); }
            public void scanFinish() { events.add("finish"); }
            public void bindTips(String tips) { }
            public void bindProgress(int persent) { }
            public void bindSuccess(Hashtable<String, DeviceModel> bindHashTable) { }
            public void bindFailed() { }
        });
        waitFor(() -> events.contains("finish"));
        assertEquals("100", events.get(events.size() - 2));
        return list;
    }

    @Test
    public void scanFindsHeaterWaitingToBeBound() throws Exception {
        startHeater();
        List<DeviceModel> list = scan();
        assertEquals(1, list.size());
        assertEquals(MAC, list.get(0).getDeviceMac());
        assertEquals(30, (int) list.get(0).getDeviceBrandId());
        assertEquals("11", list.get(0).getDeviceType());
        assertEquals("3", list.get(0).getDeviceSubType());
    }

    @Test
    public void scanWithNoHeaterFinishesEmpty() throws Exception {
        try (DatagramSocket unused = new DatagramSocket()) {
            System.setProperty("lan.port", String.valueOf(unused.getLocalPort()));
        }
        assertTrue(scan().isEmpty());
    }

    @Test
    public void bindHandsHeaterTheServerSettings() throws Exception {
        startHeater();
        List<Object[]> finished = new CopyOnWriteArrayList<>();
        smart.setRouterPassword("pwd");
        smart.setOnBindListener(new OnBindListener<Object>() {
            public void onBindProgress(int persent) { }
            public void onFinish(Object... bindDevice) { finished.add(bindDevice); }
        });
        smart.addSelect(MAC.toLowerCase());
        smart.bind();
        waitFor(() -> !finished.isEmpty());
        assertArrayEquals(new Object[]{MAC, 0}, (Object[]) finished.get(0)[0]);
        assertEquals(Arrays.asList("127.0.0.1", "8080", "key1", "pwd"), heater.getServer());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
