/*
 * Runs the home screen QQLeftNaviActivity against the Cloud and, for LAN tests, against a
 * HeaterStandIn whose port is published as the lan.port system property. home binds a heater with
 * this test's MAC, writes its config and online status into the Cloud areas, starts the screen and
 * waits until the screen shows the device. Commands that reach the heater are observed through
 * ServiceManager. sent clears the collected configs, runs a UI action and returns the first config
 * heard. tearDown unregisters the observer, takes the screen through pause, stop and destroy, and
 * stops the heater.
 */
package com.calsalio.wjl.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calsalio.UdpCore.ServiceManager;
import com.calsalio.UdpCore.observer.IObserver;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.ui.bind.SmartLinkActivity;
import com.calsalio.wjl.ui.bind.SmartLinkConfigActivity;
import com.calsalio.wjl.ui.bind.SmartLinkScanFailActivity;
import com.calsalio.wjl.ui.childactivity.TimeActivity.AddTiming;
import com.calsalio.wjl.ui.childactivity.TimeActivity.NotificationActivity;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceInPacket;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;
import com.calsalio.wjl.widget.CustomExpandableListView;
import com.calsalio.wjl.widget.SeekCircle;

import heater.HeaterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cloud.Cloud;
import cloud.CloudServer;
import cloud.DeviceDataArea;
import cloud.DevicesArea;

/** The home screen's jobs from the start: control over the LAN or the cloud, timing windows, binding a heater. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * "ACCF24" plus six hex digits from the low 24 bits of System.nanoTime, so each test instance
     * gets its own address; a low part of 0x00A1B2 gives ACCF2400A1B2.
     */
    private final String mac = String.format("ACCF24%06X", System.nanoTime() & 0xFFFFFF);
    /**
     * The observer writes this list and the test thread reads it, hence a copy-on-write list.
     */
    private final List<DeviceConfigModel> heard = new CopyOnWriteArrayList<>();
    private final IObserver observer = p -> {
        // Only command-1 packets for this test's MAC are kept, converted from their body into a
        // DeviceConfigModel; all other packets are ignored.
        if (p.getCommand() == 1 && mac.equals(p.getMacAddr())) {
            heard.add(DeviceInPacket.toConfigModel(p.getBody()));
        }
    };
    private ActivityController<QQLeftNaviActivity> home;
    private HeaterStandIn heater;
    private DeviceDataArea.Data data;

    @BeforeClass
    public static void settings() {
        // Set once for the class, so both values are in place before any activity is built.
        System.setProperty("lan.scan", "200");
        System.setProperty("smartlink.time", "500");
    }

    @Before
    public void setUp() {
        Cloud.start();
        // Clears whatever device the manager held from an earlier test before a new account signs
        // in.
        MyDeviceManager.getInstance().handleLogout();
        Cloud.signIn("123456");
        // Registered here and removed in tearDown, once for each test.
        ServiceManager.registerObserver(observer);
    }

    @After
    public void tearDown() {
        ServiceManager.unregisterObserver(observer);
        if (home != null) {
            // The screen is taken down in lifecycle order; home stays null in tests that never
            // launch it.
            home.pause().stop().destroy();
        }
        if (heater != null) {
            heater.stop();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The water temperature shown; 0 while the page still shows its placeholder "--". */
    private static int water(Activity a) {
        String t = text(a, R.id.textProgress);
        return "--".equals(t) ? 0 : Integer.parseInt(t);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private QQLeftNaviActivity launch() {
        return (home = Robolectric.buildActivity(QQLeftNaviActivity.class).setup()).get();
    }

    private void heater() throws Exception {
        // start returns the port the heater listens on, which is then published as lan.port.
        heater = new HeaterStandIn(mac, 0, 200);
        System.setProperty("lan.port", String.valueOf(heater.start()));
    }

    /** Binds the heater, its config in the cloud, and opens the home screen showing it. */
    private QQLeftNaviActivity home(boolean lan, int workMode, String online) throws Exception {
        // The bind call answers with the new device id, used to reach the heater's data and device
        // records.
        String id = Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1)).data;
        data = Cloud.area(DeviceDataArea.class).data(id);
        // highestSettingTemp 160 shows as a dial maximum of 60 and tempSet 150 as progress 50, an
        // offset of 100 that the dial checks rely on. delayTimeElecHeating 30 is the value the
        // auxiliary dialog starts from.
        data.config.putAll(CloudServer.map("workMode", workMode, "tempSet", 150, "highestSettingTemp", 160, "elecHeating", 1,
                "delayTimeElecHeating", 30, "startupEnvTempElecHeating", 100));
        // online is "1" for an online heater; the offline test passes "2".
        Cloud.area(DevicesArea.class).device(id, UserFactory.getInstance().getUserModel().getUserId()).onlineStatus = online;
        if (lan) {
            heater();
        }
        QQLeftNaviActivity a = launch();
        SeekCircle dial = a.findViewById(R.id.seekCircle);
        // Online, the wait ends once the dial's maximum is 60 and, over LAN, once MyDeviceManager
        // reports the device state. Offline, it ends once the status row shows the offline text.
        Cloud.until(() -> "1".equals(online) ? dial.getMaxProgress() == 60 && (!lan || MyDeviceManager.getInstance().getCurrentDeviceState())
                : "设备不在线".equals(text(a, R.id.online_status)));
        return a;
    }

    /** Touches the dial's ring at its right and lets go: 45 °C when the highest is 60. */
    private static void turnDial(Activity a) {
        View v = a.findViewById(R.id.seekCircle);
        // x is the centre plus the ring radius (half the inner square less padding), so the touch
        // lands on the ring at three o'clock, at mid-height.
        float x = v.getWidth() / 2f + (Math.min(v.getWidth(), v.getHeight()) - 2 * v.getPaddingLeft()) / 2, y = v.getHeight() / 2f;
        // A down and then an up at the same point, with no move between them, make a tap on the
        // ring.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The heater's config as it answers the action's change. */
    private DeviceConfigModel sent(Runnable action) {
        // Cleared first so the config returned comes from this action and not an earlier one.
        heard.clear();
        action.run();
        Cloud.until(() -> !heard.isEmpty());
        return heard.get(0);
    }

    private void pick(int hour, int minute) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.hour_picker)).setValue(hour);
        ((NumberPicker) d.findViewById(R.id.minute_picker)).setValue(minute);
        // Hour and minute are set directly on the pickers, then the dialog's OK button applies
        // them.
        d.findViewById(R.id.time_ok).performClick();
    }

    @Test
    public void pageShowsWhatHeaterReports() throws Exception {
        QQLeftNaviActivity a = home(true, 1, "1");
        // Water above 25 shows that the heater's reported temperature has replaced the "--"
        // placeholder.
        Cloud.until(() -> water(a) > 25 && "连接成功".equals(text(a, R.id.online_status)));
        assertEquals("关闭", text(a, R.id.tv_show_switcher));
    }

    @Test
    public void lanChangesReachHeater() throws Exception {
        QQLeftNaviActivity a = home(true, 1, "1");
        // Tapping timer heating sends work mode 3 to the heater.
        assertEquals(3, sent(() -> click(a, R.id.timer_heating)).getWorkMode());
        // The dial at 45 of a maximum of 60 is sent as tempSet 145, the same offset of 100 that
        // turned 160 into 60.
        assertEquals(145, sent(() -> turnDial(a)).getTempSet());
        click(a, R.id.cv_auxi_ck);
        Dialog aux = ShadowDialog.getLatestDialog();
        // plus raises the delay from 30 to 31, and hand_heating makes the work status 1; both
        // reach the heater on OK.
        aux.findViewById(R.id.plus).performClick();
        aux.findViewById(R.id.hand_heating).performClick();
        DeviceConfigModel c = sent(() -> aux.findViewById(R.id.ok).performClick());
        assertEquals(1, c.getWorkStatus());
        assertEquals(31, c.getDelayTimeElecHeating());
        // The switcher toggles the work mode: the first tap sends 0 and the second sends 1.
        assertEquals(0, sent(() -> click(a, R.id.cv_set_switcher)).getWorkMode());
        assertEquals(1, sent(() -> click(a, R.id.cv_set_switcher)).getWorkMode());

        click(a, R.id.cv_set_time);
        // getNextStartedActivityForResult keeps the intent, so its result can be delivered back
        // later with receiveResult.
        Intent toTimes = shadowOf(a).getNextStartedActivityForResult().intent;
        NotificationActivity n = Robolectric.buildActivity(NotificationActivity.class, toTimes).setup().get();
        click(n, R.id.item_left1);
        Intent toAdd = shadowOf(n).getNextStartedActivityForResult().intent;
        AddTiming t = Robolectric.buildActivity(AddTiming.class, toAdd).setup().get();
        click(t, R.id.startEdit);
        pick(6, 30);
        click(t, R.id.endEdit);
        pick(8, 5);
        c = sent(() -> click(t, R.id.save));
        // Times are compared as minutes after midnight: 06:30 is 390 and 08:05 is 485.
        assertEquals(6 * 60 + 30, c.getTimingOneOpenHour() * 60 + c.getTimingOneOpenMinute());
        assertEquals(8 * 60 + 5, c.getTimingOneCloseHour() * 60 + c.getTimingOneCloseMinuter());
        ShadowActivity sn = shadowOf(n);
        // The activities are built separately, so the result AddTiming set is handed to
        // NotificationActivity by hand.
        sn.receiveResult(toAdd, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertEquals("06:30", text(n, R.id.startTv1));
        click(n, R.id.backIv);
        // The timing list's result goes back to the home screen. When the list opens again, its
        // extra must carry close minute 5.
        shadowOf(a).receiveResult(toTimes, sn.getResultCode(), sn.getResultIntent());
        click(a, R.id.cv_set_time);
        assertEquals(5, ((DeviceConfigModel) shadowOf(a).getNextStartedActivityForResult().intent
                .getSerializableExtra("mDeviceConfigModel")).getTimingOneCloseMinuter());
    }

    @Test
    public void offLanChangesReachCloud() throws Exception {
        QQLeftNaviActivity a = home(false, 0, "1");
        click(a, R.id.timer_heating);
        // With work mode 0 the heater is off, so timer heating is refused with a toast instead of
        // a command.
        assertEquals("关机状态，不能控制", ShadowToast.getTextOfLatestToast());
        click(a, R.id.cv_set_switcher);
        // With no heater on the LAN, the change lands in the Cloud's config map, which is polled
        // until workMode reads 1.
        Cloud.until(() -> "1".equals(String.valueOf(data.config.get("workMode"))));
        Cloud.until(() -> water(a) > 26);
        turnDial(a);
        // The dial's 45 again arrives as tempSet 145, this time in the Cloud.
        Cloud.until(() -> "145".equals(String.valueOf(data.config.get("tempSet"))));
    }

    @Test
    public void offlineHeaterRefusesWithToast() throws Exception {
        QQLeftNaviActivity a = home(false, 1, "2");
        click(a, R.id.cv_set_switcher);
        // An offline heater, status "2", is refused at once with a toast.
        assertEquals("设备不在线,无法控制", ShadowToast.getTextOfLatestToast());
    }

    /** Taps next once the bind config came; the SmartLinkConfigActivity it starts. */
    private static SmartLinkConfigActivity next(SmartLinkActivity w) {
        Cloud.until(() -> {
            // The click repeats inside the wait until it starts an activity. peek leaves the
            // intent in place, so getNextStartedActivity below can take it.
            click(w, R.id.nextBtn);
            return shadowOf(w).peekNextStartedActivity() != null;
        });
        return Robolectric.buildActivity(SmartLinkConfigActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bindFromMenuChoosesNewHeater() throws Exception {
        // The heater starts before the screen, so it is already listening when the scan runs.
        heater();
        QQLeftNaviActivity a = launch();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        // Gives the WiFi connection info the SSID "home" before the add flow starts.
        shadowOf((WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        click(a, R.id.ll_item_add);
        SmartLinkActivity w = Robolectric.buildActivity(SmartLinkActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((TextView) w.findViewById(R.id.wifi_password)).setText("pwd123");
        SmartLinkConfigActivity c = next(w);
        ListView found = c.findViewById(R.id.devicesList);
        Cloud.until(() -> found.getCount() > 0);
        // Choosing the first heater found makes the config screen finish and start the home
        // screen.
        found.performItemClick(null, 0, 0);
        Cloud.until(c::isFinishing);
        assertEquals(QQLeftNaviActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        // The existing home screen is paused and resumed, then the test waits for the manager to
        // hold the newly bound heater.
        home.pause().resume();
        MyDeviceManager manager = MyDeviceManager.getInstance();
        Cloud.until(() -> manager.getmDeviceModel() != null && mac.equals(manager.getmDeviceModel().getMacAddress()));
        SeekCircle dial = a.findViewById(R.id.seekCircle);
        Cloud.until(() -> dial.getMaxProgress() == 60 && "关闭".equals(text(a, R.id.tv_show_switcher)));
        assertTrue(dial.isShown());
        // The new heater's reported setting reads as progress 50 of 60.
        assertEquals(50, dial.getProgress(), 0);
        CustomExpandableListView list = a.findViewById(R.id.deviceList);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        // The single child row of group 0 shows the prefix 家用机 followed by the device name.
        assertEquals("家用机 " + manager.getmDeviceModel().getDeviceName(), ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        click(a, R.id.ll_item_add);
        // A second trip to the add screen shows the WiFi password typed the first time.
        assertEquals("pwd123", text(Robolectric.buildActivity(SmartLinkActivity.class, shadowOf(a).getNextStartedActivity()).setup().get(), R.id.wifi_password));
    }

    @Test
    public void scanWithoutHeaterEndsOnFailScreenWhoseRetryWorks() throws Exception {
        // A socket is opened only to get a free port and then closed, so lan.port names a port
        // with nothing listening.
        DatagramSocket none = new DatagramSocket();
        System.setProperty("lan.port", String.valueOf(none.getLocalPort()));
        none.close();
        SmartLinkConfigActivity c = next(Robolectric.buildActivity(SmartLinkActivity.class).setup().get());
        // With nothing answering, the config screen finishes and starts SmartLinkScanFailActivity.
        Cloud.until(c::isFinishing);
        SmartLinkScanFailActivity f = Robolectric.buildActivity(SmartLinkScanFailActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        assertEquals("重新扫描", text(f, R.id.return_tv));
        // Retry starts SmartLinkActivity again and finishes the fail screen.
        click(f, R.id.return_tv);
        assertEquals(SmartLinkActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertTrue(f.isFinishing());
    }
}
