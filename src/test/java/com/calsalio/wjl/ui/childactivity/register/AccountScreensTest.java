/*
 * Drives the account screens under Robolectric against the in-process Cloud helper. Each test
 * builds a screen, types into its fields, clicks, and follows the activity that screen starts. The
 * helpers work as a chain: next waits for the started intent, and open builds the activity that
 * intent names, so a flow moves from screen to screen. Tests that need an existing account create
 * one with Cloud.signIn and then log out, so the screens start with no user.
 */
package com.calsalio.wjl.ui.childactivity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calsalio.clife.business.biz.BaseBiz;
import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.biz.user.UserBiz;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.wjl.R;
import com.calsalio.wjl.ui.childactivity.login.view.LoginActivity;
import com.calsalio.wjl.ui.childactivity.register.view.RegistActivity;
import com.calsalio.wjl.ui.childactivity.set.SuggestionActivity;
import com.calsalio.wjl.ui.navileft.QQLeftNaviActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cloud.AppArea;
import cloud.Cloud;

/** Log in, register, forgot password and feedback through their screens, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any Cloud call that test makes.
        Cloud.start();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks the button and waits for the screen to start the next one. */
    private static Intent next(Activity a, int button) {
        a.findViewById(button).performClick();
        // The one-slot array lets the lambda keep the intent it polled. getNextStartedActivity
        // consumes the intent, so the value that ended the wait is kept rather than fetched again.
        Intent[] next = new Intent[1];
        Cloud.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        // The intent's target comes back as a plain Class, hence the unchecked cast. setup takes
        // the activity through create, start and resume.
        return Robolectric.buildActivity((Class<? extends Activity>) shadowOf(intent).getIntentClass(), intent).setup().get();
    }

    /** Phone, code from the stand-in, password: the RegistActivity chain with the flag, ending signed in. */
    private static void chain(boolean flag, String phone, String password) {
        // The flag extra picks the flow: the tests pass true to register a new phone and false for
        // forgot password. Both go through the same three screens.
        Activity regist = Robolectric.buildActivity(RegistActivity.class, new Intent().putExtra("flag", flag)).setup().get();
        type(regist, R.id.ev_userCount, phone);
        Activity code = open(next(regist, R.id.loginBtn));
        // The code typed is whatever Cloud.code returns for this phone.
        type(code, R.id.ev_code, Cloud.code(phone));
        Activity pwd = open(next(code, R.id.loginBtn));
        type(pwd, R.id.ev_password, password);
        // The last screen succeeds when it starts QQLeftNaviActivity and BaseBiz reports a
        // signed-in user.
        assertEquals(QQLeftNaviActivity.class, shadowOf(next(pwd, R.id.loginBtn)).getIntentClass());
        assertTrue(BaseBiz.isLogin());
    }

    @Test
    public void loginRefusesWrongPasswordThenSignsIn() {
        // signIn returns the new account's phone; logging out afterwards makes the login screen
        // start with no user.
        String phone = Cloud.signIn("123456");
        UserBiz.logout();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ev_userCount, phone);
        type(login, R.id.ev_password, "654321");
        login.findViewById(R.id.loginBtn).performClick();
        // A wrong password gives only a toast and no intent, so the test polls the latest toast
        // text.
        Cloud.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseBiz.isLogin());
        type(login, R.id.ev_password, "123456");
        assertEquals(QQLeftNaviActivity.class, shadowOf(next(login, R.id.loginBtn)).getIntentClass());
        assertTrue(BaseBiz.isLogin());
    }

    @Test
    public void registerNewPhoneSignsIn() {
        chain(true, Cloud.phone(), "abc123");
    }

    @Test
    public void forgotPasswordSetsNewOne() {
        String phone = Cloud.signIn("123456");
        UserBiz.logout();
        chain(false, phone, "new123");
        // Both logins go straight through LoginBiz: the new password must succeed and the old one
        // must now fail.
        assertTrue(Cloud.<AuthModel>call(cb -> new LoginBiz().login(cb, phone, "new123", -1)).ok);
        assertFalse(Cloud.<AuthModel>call(cb -> new LoginBiz().login(cb, phone, "123456", -1)).ok);
    }

    @Test
    public void feedbackRefusedWhenEmptyStoredWhenGood() {
        Cloud.signIn("123456");
        Activity a = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // The list is taken by reference and its size noted before any click, so the new entry is
        // read at index before. Column 2 of each entry holds the typed text.
        List<String[]> stored = Cloud.area(AppArea.class).feedback;
        int before = stored.size();
        a.findViewById(R.id.right_text).performClick();
        // With the field empty the toast is checked at once, without waiting.
        assertEquals(a.getString(R.string.suggestion_question_input), ShadowToast.getTextOfLatestToast());
        type(a, R.id.suggestion_et, "水温不稳");
        a.findViewById(R.id.right_text).performClick();
        // The screen finishing marks the save as done before the stored list is read.
        Cloud.waitFor(a::isFinishing);
        assertEquals("水温不稳", stored.get(before)[2]);
    }
}
