/*
 * Covers account flows against the test cloud server: refused logins, duplicate registration, a
 * wrong reset code, logout, and an unreachable cloud. Logins go through UserManager's listener
 * interface, as the login screen uses it, while the other flows call the biz classes through
 * Cloud.call. Each test starts the server afresh, which also signs out.
 */
package com.calsalio.wjl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calsalio.clife.business.biz.user.PasswordBiz;
import com.calsalio.clife.business.biz.user.RegisterBiz;
import com.calsalio.clife.constant.ParamContant;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.clife.model.user.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.Cloud;

/** Register, login, password reset, logout and a replaced token, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private UserManager mManager;

    @Before
    public void setUp() {
        Cloud.start();
        mManager = UserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Logs in as LoginActivity does, through UserManager's listeners; returns the failure message or null. */
    private String login(String phone, String pwd) {
        // Slot 0 marks that a callback ran, and slot 1 holds the failure message, which stays null
        // on success.
        final String[] out = new String[2];
        UserManager.LoginListener l = new UserManager.LoginListener() {
            public void loginSuccess(AuthModel mode) {
                out[0] = "ok";
            }

            public void loginFailed(int code, String msg) {
                out[0] = "fail";
                out[1] = msg;
            }
        };
        mManager.registerLoginListener(l);
        mManager.login(phone, pwd);
        Cloud.waitFor(() -> out[0] != null);
        // The listener is removed after each use, so repeated logins in one test do not report to
        // stale listeners.
        mManager.removeLoginListener(l);
        return out[1];
    }

    @Test
    public void wrongPasswordWrongCodeAndUnknownAccountRefused() {
        String phone = Cloud.signIn("secret1");
        // The expected texts are the messages the test cloud server returns for each refusal.
        assertEquals("密码错误", login(phone, "secret2"));
        assertEquals("账号不存在", login(Cloud.phone(), "secret1"));
        assertEquals("该账号已注册", Cloud.<String>call(cb -> new RegisterBiz().getVeriCode(cb, phone, -1)).msg);
        PasswordBiz biz = new PasswordBiz();
        Cloud.<String>call(cb -> biz.getVeriCode(cb, phone, -1));
        // Appending a digit guarantees a wrong code, and the 5 passed in must come back as the
        // callback's id.
        Cloud.Result<String> r = Cloud.call(cb -> biz.checkVeriCode(cb, phone, Cloud.code(phone) + "1", 5));
        assertEquals("验证码错误", r.msg);
        assertEquals(5, r.id);
    }

    @Test
    public void loginOutClearsSession() {
        Cloud.signIn("secret1");
        final boolean[] notified = new boolean[1];
        mManager.registerLogoutListener(new UserManager.LogoutListener() {
            public void logoutSuccess() {
                notified[0] = true;
            }

            public void logoutFailed(int code, String msg) {
            }
        });
        // The asserts follow without waiting, so they require loginOut to notify and clear the
        // session before it returns.
        mManager.loginOut();
        assertTrue(notified[0]);
        assertFalse(mManager.isLogin());
        assertNull(UserFactory.getInstance().getUserModel());
    }

    @Test
    public void unreachableCloudIsNoNetwork() throws Exception {
        // Binding an ephemeral loopback port and closing it yields a port with no listener, so the
        // connect is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("cloud.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        assertEquals(ParamContant.NO_NETWORK, Cloud.<String>call(cb -> new RegisterBiz().getVeriCode(cb, Cloud.phone(), -1)).code);
    }
}
