/*
 * Tests QQLeftNaviActivity, the home screen and its side menu, against the local cloud server.
 * setUp starts Cloud and runs handleLogout on the MyDeviceManager singleton, so device state from
 * an earlier test does not carry over. Each test seeds the server (sign-in, bound heaters,
 * messages, a published version) before launch(), then checks views, started intents, dialogs and
 * toasts. tearDown takes the controller through pause, stop and destroy, so every test must call
 * launch() first or tearDown meets a null controller.
 */
package com.calsalio.wjl.ui.navileft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calsalio.clife.business.biz.AppVersionBiz;
import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.factory.TokenFactory;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.app.MyApplication;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.ui.childactivity.login.view.LoginActivity;
import com.calsalio.wjl.ui.service.ServiceActivity;
import com.calsalio.wjl.widget.CustomExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cloud.AppArea;
import cloud.Cloud;
import cloud.MessagesArea;

/** The start's jobs on the home screen and its menu, from QQLeftNaviActivity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private ActivityController<QQLeftNaviActivity> controller;
    private QQLeftNaviActivity activity;

    @Before
    public void setUp() {
        Cloud.start();
        MyDeviceManager.getInstance().handleLogout();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void launch() {
        controller = Robolectric.buildActivity(QQLeftNaviActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * isShown is true only when the button and all its ancestors are visible, which tells the
     * empty-device page apart from the device list.
     */
    private boolean noDevicePage() {
        return activity.findViewById(R.id.no_add_btn).isShown();
    }

    @Test
    public void signedOutHomeShowsNoDevicePageAndMenuOffersLogin() {
        launch();
        assertTrue(noDevicePage());
        assertEquals("登录", text(R.id.login_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_loginout).getVisibility());
        activity.findViewById(R.id.user_iv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both bound heaters appear as children of group 0, and the first is current by default. In
     * the expanded list, flat position 0 is the group header and positions 1 and 2 are its
     * children, so clicking position 2 makes the second heater current.
     */
    @Test
    public void menuListsHeatersAndChoosingOneMakesItCurrent() {
        Cloud.signIn("123456");
        for (String mac : new String[] {"ACCF23000001", "ACCF23000002"}) {
            assertTrue(Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1)).ok);
        }
        launch();
        MyDeviceManager manager = MyDeviceManager.getInstance();
        // The device list loads asynchronously after launch, so the checks wait until the manager
        // holds both devices and has picked a current one.
        Cloud.waitFor(() -> manager.getDeviceListData().size() == 2 && manager.getmDeviceModel() != null);
        assertFalse(noDevicePage());
        CustomExpandableListView list = activity.findViewById(R.id.deviceList);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        List<DeviceModel> devices = manager.getDeviceListData();
        assertEquals(devices.get(0), manager.getmDeviceModel());
        list.expandGroup(0);
        list.performItemClick(null, 2, 1);
        assertEquals(devices.get(1).getMacAddress(), manager.getmDeviceModel().getMacAddress());
    }

    /**
     * The message is posted before launch, so the dot can only come from the screen's own fetch
     * when it starts.
     */
    @Test
    public void unreadDotShowsForNewMessage() {
        Cloud.signIn("123456");
        Cloud.area(MessagesArea.class).add(UserFactory.getInstance().getUserModel().getUserId(), 0, "t", "d", null, null);
        launch();
        Cloud.waitFor(() -> activity.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
    }

    /**
     * Version 99 is published under the app's own type, above the installed version (the
     * version-manager test sees 1), so the menu's check offers it. Confirming the dialog and
     * idling the main looper must start an activity with the APK MIME type.
     */
    @Test
    public void softUpdateWithNewerVersionShowsInstallDialog() {
        Cloud.area(AppArea.class).publish(AppVersionBiz.APP_TYPE, 99, "apk".getBytes());
        launch();
        activity.findViewById(R.id.ll_item_soft_update).performClick();
        Cloud.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本友", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void serviceHotlineShowsNumberAndDials() {
        launch();
        activity.findViewById(R.id.ll_item_service_tel).performClick();
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView tel = service.findViewById(R.id.service_tel);
        assertEquals(service.getString(R.string.service_tel), tel.getText().toString());
        tel.performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + tel.getText(), dial.getDataString());
    }

    /**
     * The menu label shows the signed-in phone. Confirming the logout dialog must reset it to 登录,
     * clear the login and bring back the empty-device page.
     */
    @Test
    public void logoutFromMenuSignsOut() {
        String phone = Cloud.signIn("123456");
        launch();
        assertEquals(phone, text(R.id.login_tv));
        activity.findViewById(R.id.tv_loginout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor(() -> "登录".equals(text(R.id.login_tv)));
        assertFalse(BaseBiz.isLogin());
        assertTrue(noDevicePage());
    }

    /**
     * The second LoginBiz login makes the server issue a new token, which CloudServer.login
     * records as current. Restoring the first AuthModel leaves the app holding the older token,
     * which the server refuses with OTHER_PHONE_LOGINED. After launch the app must therefore sign
     * out and show the toast.
     */
    @Test
    public void secondLoginElsewhereEndsSessionWithToast() {
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        String phone = Cloud.signIn("123456");
        AuthModel first = TokenFactory.getInstance().getAuthModel();
        assertTrue(Cloud.<AuthModel>call(cb -> new LoginBiz().login(cb, phone, "123456", -1)).ok);
        TokenFactory.getInstance().setAuthModel(first);
        launch();
        Cloud.waitFor(() -> !BaseBiz.isLogin());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的账号在其它设备上登录"));
    }
}
