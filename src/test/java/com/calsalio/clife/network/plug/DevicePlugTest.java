/*
 * Drives the SubDevice plug for a freshly bound heater against the test cloud server, and over LAN
 * against a HeaterStandIn. It also covers the in-memory device table. setUp signs in, binds a new
 * MAC, takes the server's stored record for it, and initialises the plug with a callback object.
 * That callback writes the latest config, run data, saved config and error code into fields. Each
 * test then triggers the plug and blocks in Cloud.waitFor until the relevant field is set, then
 * asserts on it.
 */
package com.calsalio.clife.network.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calsalio.UdpCore.ServiceManager;
import com.calsalio.UdpCore.observer.IObserver;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.factory.DeviceModelListFactory;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.dlplug.sdk.inter.DeviceInterface;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.dlplug.sdk.model.RetModel;
import com.calsalio.dynamicload.DLPluginInterface;
import com.calsalio.wifi.common.model.PacketModel;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceInPacket;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;
import com.calsalio.wjl.ui.main.view.SubDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import heater.HeaterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.Cloud;
import cloud.DeviceDataArea;
import cloud.DevicesArea;

/** The device plug (SubDevice -> DeviceImpl) with a plug-in, against the cloud and heater stand-ins; the device table. */
@RunWith(RobolectricTestRunner.class)
public class DevicePlugTest {
    /**
     * The MAC is derived from nanoTime, so each test instance binds a MAC not used before.
     */
    private final String mac = String.format("ACCF%08X", (int) System.nanoTime());
    private String id;
    /**
     * The server's own record for the device lets tests check what actually reached the cloud.
     */
    private DeviceDataArea.Data data;
    private DeviceInterface<DeviceConfigModel, DeviceRunDataModel> device;
    private DeviceConfigModel conf, saved;
    private DeviceRunDataModel run;
    /**
     * Zero means no error yet, and the offline test waits for it to become non-zero.
     */
    private int error;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        Cloud.start();
        Cloud.signIn("abc12345");
        id = Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1)).data;
        data = Cloud.area(DeviceDataArea.class).data(id);
        device = SubDevice.getInstance(model(id, null), null);
        // The type tokens tell the plug how to parse the RetModel JSON wrapping config and run
        // data.
        device.init(new DLPluginInterface<DeviceConfigModel, DeviceRunDataModel>() {
            public void onDBUpdate(DeviceConfigModel c, DeviceRunDataModel r) {
                // A null argument keeps the previous value, so config and run data that arrive in
                // separate updates both accumulate.
                conf = c != null ? c : conf;
                run = r != null ? r : run;
            }

            public void onErrorResponse(int code, String msg, int taskId) {
                error = code;
            }

            public void onSuccessResponse(DeviceConfigModel c, int taskId) {
                saved = c;
            }
        }, RuntimeEnvironment.getApplication(), new TypeToken<RetModel<DeviceConfigModel>>() {
        }.getType(), new TypeToken<RetModel<DeviceRunDataModel>>() {
        }.getType(), DeviceConfigModel.class, DeviceRunDataModel.class, null);
    }

    private DeviceModel model(String deviceId, String roomId) {
        // Gson's lenient parsing accepts the unquoted keys and single-quoted values.
        return new Gson().fromJson("{deviceId:'" + deviceId + "',macAddress:'" + mac + "',onlineStatus:'1',roomId:'" + roomId + "'}", DeviceModel.class);
    }

    private static DeviceConfigModel config(int tempSet) {
        DeviceConfigModel c = new DeviceConfigModel();
        c.setTempSet(tempSet);
        c.setUpdateFlag(1);
        return c;
    }

    @Test
    public void pollingBringsConfigAndRunData() {
        // Polling is stopped as soon as both arrive, so it does not keep running after the test.
        device.startDataUpdate();
        Cloud.waitFor(() -> conf != null && run != null);
        device.stopDataUpdate();
        // 150 and 125 are the initial values the test cloud server holds for a new device.
        assertEquals(150, conf.getTempSet());
        assertTrue(run.getRadiatorTopTemp() > 125);
        assertEquals(150, device.getDeviceConfData().getTempSet());
        assertEquals(125, device.getDeviceRunData().getEnvTemp());
    }

    @Test
    public void submitStoresConfigInCloud() {
        device.submit(config(160), 2);
        Cloud.waitFor(() -> saved != null);
        // The value submitted through the plug is now in the server's record.
        assertEquals(160L, data.config.get("tempSet"));
    }

    @Test
    public void offlineHeaterGivesError() {
        // The signed-in user's device record is marked with status 2 on the server, so the next
        // submit is refused.
        Cloud.area(DevicesArea.class).device(id, UserFactory.getInstance().getUserModel().getUserId()).onlineStatus = "2";
        device.submit2(config(160), id, 3, null);
        Cloud.waitFor(() -> error != 0);
        assertEquals(DeviceDataArea.OFFLINE, error);
        // The plug also takes on the offline status from the failed submit.
        assertEquals(2, device.getOnlineStatus());
    }

    @Test
    public void submit2GoesOverLanWhenHeaterIsThere() throws Exception {
        HeaterStandIn heater = new HeaterStandIn(mac, 0, 100);
        // The LAN layer is pointed at the heater on loopback, at the port its start returned.
        System.setProperty("lan.host", "127.0.0.1");
        System.setProperty("lan.port", String.valueOf(heater.start()));
        System.setProperty("lan.scan", "100");
        PacketModel[] back = new PacketModel[1];
        // Only a command-1 packet from this MAC replaces the stored one; any other packet leaves
        // it as it was.
        IObserver observer = p -> back[0] = p.getCommand() == 1 && mac.equals(p.getMacAddr()) ? p : back[0];
        ServiceManager.registerObserver(observer);
        try {
            ServiceManager.getInstance().init(RuntimeEnvironment.getApplication());
            ServiceManager.getInstance().startScan("key".getBytes());
            // The test waits until the heater is seen on the LAN before submitting, so submit2 has
            // a LAN route.
            Cloud.waitFor(() -> ServiceManager.getInstance().isLanOnline(mac));
            device.submit2(config(170), id, 4, null);
            Cloud.waitFor(() -> back[0] != null);
            assertEquals(170, DeviceInPacket.toConfigModel(back[0].getBody()).getTempSet());
            // The server's record keeps its initial 150, showing the 170 went only over LAN.
            assertEquals(150, data.config.get("tempSet"));
        } finally {
            // Unregistering the observer and stopping the heater keep later tests free of this
            // observer and this port.
            ServiceManager.unregisterObserver(observer);
            heater.stop();
        }
    }

    @Test
    public void deviceTableByRoom() {
        DeviceModelListFactory f = DeviceModelListFactory.getInstance();
        f.setDeivceModel(model(id + "a", "r1"));
        f.setDeivceModel(model(id + "b", "r2"));
        // Adding the same device id a second time does not grow the table, so two entries remain.
        f.setDeivceModel(model(id + "a", "r1"));
        assertEquals(2, f.getDeviceModelList().size());
        assertEquals(id + "b", f.getDeviceModelListByRoomId("r2").get(0).getDeviceId());
        // Signing in again leaves the shared table empty, as the next line checks.
        Cloud.signIn("abc12345");
        assertTrue(DeviceModelListFactory.getInstance().getDeviceModelList().isEmpty());
    }
}
