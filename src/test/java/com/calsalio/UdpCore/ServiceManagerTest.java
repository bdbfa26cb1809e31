package com.calsalio.UdpCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsalio.UdpCore.observer.IObserver;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceInPacket;
import com.calsalio.wjl.ui.main.bean.DeviceOutPacket;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

import heater.HeaterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    private static final String MAC = "ACCF23BBEE01";
    private static final byte[] KEY = "e4963a97c13b3e1497e00f2f51a8db81".getBytes();
    private final List<PacketModel> got = new CopyOnWriteArrayList<>();
    private final IObserver observer = got::add;
    private final ServiceManager manager = ServiceManager.getInstance();
    private HeaterStandIn heater;

    @Before
    public void startHeaterAndScan() throws Exception {
        heater = new HeaterStandIn(MAC, 0, 100);
        System.setProperty("lan.host", "127.0.0.1");
        System.setProperty("lan.port", String.valueOf(heater.start()));
        System.setProperty("lan.scan", "100");
        System.setProperty("lan.timeout", "500");
        manager.init(RuntimeEnvironment.getApplication());
        ServiceManager.registerObserver(observer);
        manager.startScan(KEY);
        waitFor(() -> find(3) != null);
    }

    @After
    public void stop() {
        ServiceManager.unregisterObserver(observer);
        heater.stop();
    }

    @Test
    public void configSentChangesHeaterAndComesBack() throws Exception {
        DeviceConfigModel config = new DeviceConfigModel();
        config.setTempSet(160);
        config.setWorkMode(3);
        config.setReturnDiffTemp(9);
        config.setUpdateFlag(1 | 16); // tempSet and workMode only
        manager.send(DeviceOutPacket.toConfigBytes(config), KEY, MAC.toLowerCase());
        waitFor(() -> find(1) != null);
        DeviceConfigModel back = DeviceInPacket.toConfigModel(find(1).getBody());
        assertEquals(160, back.getTempSet());
        assertEquals(3, back.getWorkMode());
        assertEquals(5, back.getReturnDiffTemp());
    }

    @Test
    public void runDataArrives() throws Exception {
        waitFor(() -> find(2) != null);
        DeviceRunDataModel run = DeviceInPacket.toRunModel(find(2).getBody());
        assertEquals(125, run.getEnvTemp());
        assertTrue(run.getRadiatorTopTemp() > 125);
    }

    @Test
    public void goesOfflineWhenHeaterStops() throws Exception {
        assertTrue(manager.isLanOnline(MAC));
        heater.stop();
        waitFor(() -> !manager.isLanOnline(MAC));
    }

    private PacketModel find(int command) {
        for (PacketModel p : got) {
            if (p.getCommand() == command && MAC.equals(p.getMacAddr())) {
                return p;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
