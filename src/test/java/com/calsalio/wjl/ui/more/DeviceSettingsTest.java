/*
 * Tests MoreActivity and the sharing screens by building each one directly with the extras it
 * takes. setUp creates an owner account and binds a heater with a fresh MAC to it. listed fetches
 * the current account's device list through MyDeviceManager and picks out that heater. as switches
 * the signed-in account, so the sharing tests move between the owner and another account and check
 * each one's list. Every account is created with password 123456, which as relies on.
 */
package com.calsalio.wjl.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalio.clife.business.biz.device.DeviceBindBiz;
import com.calsalio.clife.business.biz.device.DeviceBiz;
import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.dlplug.sdk.model.DeviceModel;
import com.calsalio.frescosupport.FrescoManager;
import com.calsalio.wjl.R;
import com.calsalio.wjl.manager.IDeviceChange;
import com.calsalio.wjl.manager.MyDeviceManager;
import com.calsalio.wjl.ui.main.bean.DeviceConfigModel;
import com.calsalio.wjl.ui.main.bean.DeviceRunDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.Cloud;
import cloud.Inbox;
import cloud.MessagesArea;

/** Device settings and sharing, started directly, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * The shared MyDeviceManager instance: more sets its current device and listed reads its
     * device list.
     */
    private final MyDeviceManager manager = MyDeviceManager.getInstance();
    private String owner, mac;

    @Before
    public void setUp() {
        Cloud.start();
        FrescoManager.getInstance(RuntimeEnvironment.getApplication()).init();
        // "ACCF24" plus six hex digits from the low 24 bits of System.nanoTime, new for every
        // test.
        mac = String.format("ACCF24%06X", System.nanoTime() & 0xFFFFFF);
        owner = Cloud.signIn("123456");
        // The owner is signed in when this runs, so the heater is bound to that account.
        assertTrue(Cloud.<String>call(cb -> new DeviceBindBiz().bind(cb, mac, "30", "11", "3", "1", -1)).ok);
    }

    private static String as(String phone) {
        // Logs in with the shared password; the returned id is the one UserFactory now holds for
        // that account.
        assertTrue(Cloud.<AuthModel>call(cb -> new LoginBiz().login(cb, phone, "123456", -1)).ok);
        return UserFactory.getInstance().getUserModel().getUserId();
    }

    /** The heater in MyDeviceManager's freshly fetched list, or null. */
    private DeviceModel listed() {
        // Counts callbacks: either a list change or a data error ends the wait, so a failed fetch
        // ends in null instead of hanging.
        int[] done = new int[1];
        IDeviceChange l = new IDeviceChange() {
            public void changleDeviceList() { done[0]++; }
            public void changleDeviceConfig(DeviceConfigModel mConfModel) { }
            public void changleDeviceRun(DeviceRunDataModel mRunModel) { }
            public void getDataError(int type, int errCode, String msg) { done[0]++; }
            public void switchDevice() { }
        };
        // Removed after the wait, so later fetches do not count toward this one.
        manager.registerDeviceFreshListener(l);
        manager.getDeviceList();
        Cloud.waitFor(() -> done[0] > 0);
        manager.unRegisterDeviceFreshListener(l);
        for (DeviceModel d : manager.getDeviceListData()) {
            if (mac.equals(d.getMacAddress())) {
                return d;
            }
        }
        return null;
    }

    private Activity more(DeviceModel d) {
        // Both the manager and the intent extra carry the heater before the screen is built.
        manager.setmDeviceModel(d);
        return Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("deviceModel", d)).setup().get();
    }

    private void delete(Activity more) {
        more.findViewById(R.id.ll_item_del).performClick();
        // Presses the delete dialog's confirm button; the screen finishing marks the request as
        // done.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Cloud.waitFor(more::isFinishing);
    }

    @Test
    public void renameShowsInMoreAndInDeviceList() {
        Activity more = more(listed());
        more.findViewById(R.id.ll_item_update).performClick();
        Intent update = shadowOf(more).getNextStartedActivityForResult().intent;
        Activity name = Robolectric.buildActivity(UpdateNameActivity.class, update).setup().get();
        ((EditText) name.findViewById(name.getResources().getIdentifier("setnickname", "id", name.getPackageName()))).setText("二楼热水器");
        name.findViewById(R.id.right_text).performClick();
        Cloud.waitFor(name::isFinishing);
        // The name screen's result is passed to MoreActivity by hand, and MoreActivity then shows
        // the new name in its value row.
        shadowOf(more).receiveResult(update, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("二楼热水器", ((TextView) more.findViewById(R.id.item_value)).getText().toString());
        // A fresh fetch shows that the new name also reached the device list in the Cloud.
        assertEquals("二楼热水器", listed().getDeviceName());
    }

    @Test
    public void unbindLeavesTheList() {
        delete(more(listed()));
        // The manager's cached list is empty right after the delete, and a fresh fetch no longer
        // holds the heater.
        assertTrue(manager.getDeviceListData().isEmpty());
        assertNull(listed());
    }

    @Test
    public void authoriseAccountThenSwipeItOff() {
        // Signing in the other account makes it current, so its id is read before switching back
        // to the owner.
        String other = Cloud.signIn("123456");
        String otherId = UserFactory.getInstance().getUserModel().getUserId();
        as(owner);
        String deviceId = listed().getDeviceId();
        Activity auth = Robolectric.buildActivity(AuthorizationActivity.class, new Intent().putExtra("DeviceId", deviceId)).setup().get();
        ((EditText) auth.findViewById(R.id.editText_Authorization)).setText(other);
        auth.findViewById(R.id.button_authorization).performClick();
        Cloud.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Activity detail = Robolectric.buildActivity(UserDetailActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        TextView button = detail.findViewById(R.id.friend_detail_add);
        // For a registered account the detail button reads 授权. Tapping it finishes the screen and
        // starts AccessControlActivity.
        assertEquals("授权", button.getText().toString());
        button.performClick();
        Cloud.waitFor(detail::isFinishing);
        assertEquals(AccessControlActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        as(other);
        // The share arrives as the first message in the other account's inbox: type "2", with a
        // description that starts with the owner's phone.
        MessagesArea.Message share = Inbox.of(otherId).get(0);
        assertEquals("2", share.messageType);
        assertTrue(share.description.startsWith(owner + " 把设备"));
        // Agreeing uses the message's businessParam. Afterwards the heater is listed for the other
        // account with share "1".
        assertTrue(Cloud.<String>call(cb -> new DeviceBiz().agree(cb, share.businessParam, -1)).ok);
        assertEquals("1", listed().getShare());

        as(owner);
        Activity control = Robolectric.buildActivity(AccessControlActivity.class, new Intent().putExtra("DeviceId", deviceId)).setup().get();
        ListView list = control.findViewById(R.id.listView_accessControl);
        // The access list is polled until its single row, the other account, has been laid out.
        Cloud.waitFor(() -> list.getChildCount() == 1);
        assertEquals(other, ((TextView) list.getChildAt(0).findViewById(R.id.tv_auth_user_name)).getText().toString());
        int w = list.getWidth(), y = list.getChildAt(0).getHeight() / 2;
        // A drag across the row's middle, from 10 px inside the right edge to x = 10, then a tap
        // back near the right edge. The test then expects the row gone and the other account
        // without the heater.
        touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(list, MotionEvent.ACTION_MOVE, 10, y);
        touch(list, MotionEvent.ACTION_UP, 10, y);
        touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(list, MotionEvent.ACTION_UP, w - 10, y);
        Cloud.waitFor(() -> list.getAdapter().getCount() == 0);
        as(other);
        assertNull(listed());
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both the current uptime. Events go through
        // dispatchTouchEvent, so the list's own touch handling receives them.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void sharedUserStopsUsingHeater() {
        String other = Cloud.signIn("123456");
        as(owner);
        String deviceId = listed().getDeviceId();
        // Here the invite and the agreement go straight through DeviceBiz, and agree takes the
        // device id as its parameter.
        assertTrue(Cloud.<String>call(cb -> new DeviceBiz().invite(cb, deviceId, other, -1)).ok);
        as(other);
        assertTrue(Cloud.<String>call(cb -> new DeviceBiz().agree(cb, deviceId, -1)).ok);
        Activity more = more(listed());
        // For a shared user the delete row reads 停止使用, and the same delete flow removes the heater
        // from that user's list.
        assertEquals("停止使用", ((TextView) more.findViewById(R.id.ll_item_del)).getText().toString());
        delete(more);
        assertNull(listed());
    }

    @Test
    public void malformedAccountIsRefusedAndUnknownOneOffersInvite() {
        Activity auth = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        EditText account = auth.findViewById(R.id.editText_Authorization);
        // Five digits are neither a phone nor an email, so a toast shows and no screen starts.
        account.setText("12345");
        auth.findViewById(R.id.button_authorization).performClick();
        assertEquals("请输入正确的手机号或者邮箱", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(auth).getNextStartedActivity());
        // Cloud.phone gives a phone with no account, so the detail screen reports it as
        // unregistered and offers 邀请.
        account.setText(Cloud.phone());
        auth.findViewById(R.id.button_authorization).performClick();
        Cloud.waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        Activity detail = Robolectric.buildActivity(UserDetailActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        assertEquals("账号未注册", ((TextView) detail.findViewById(R.id.friend_detail_addr)).getText().toString());
        TextView button = detail.findViewById(R.id.friend_detail_add);
        assertEquals("邀请", button.getText().toString());
        button.performClick();
        Cloud.waitFor(detail::isFinishing);
        // Inviting finishes the detail screen and shows the toast 邀请成功.
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
    }
}
