/*
 * Exercises MsgCenterActivity against the local cloud server (Cloud). setUp starts Cloud,
 * initialises Fresco only if no earlier test already did, and signs in an account whose id each
 * test uses to post messages into MessagesArea before opening the screen. Each test opens a fresh
 * activity through open(), which waits for the asynchronous first load. It then drives the list
 * with synthetic gestures or clicks and checks rows, started intents, or what a newly opened
 * screen shows, which proves a change is stored on the server and not only in the adapter.
 */
package com.calsalio.wjl.ui.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalio.clife.business.biz.user.FriendBiz;
import com.calsalio.clife.business.biz.user.LoginBiz;
import com.calsalio.clife.business.factory.UserFactory;
import com.calsalio.clife.model.user.AuthModel;
import com.calsalio.clife.model.section.MessageModel;
import com.calsalio.frescosupport.FrescoManager;
import com.calsalio.wjl.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.Cloud;
import cloud.MessagesArea;

/** The message centre of a signed-in account against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {
    private String mUserId, mPhone;

    @Before
    public void setUp() {
        Cloud.start();
        if (!Fresco.hasBeenInitialized()) {
            FrescoManager.getInstance(RuntimeEnvironment.getApplication()).init();
        }
        // The password "secret1" must match the one the friend test passes to LoginBiz.login when
        // it switches back to this account, whose name is kept in mPhone.
        mPhone = Cloud.signIn("secret1");
        mUserId = UserFactory.getInstance().getUserModel().getUserId();
    }

    /**
     * Each message's content is "内容" plus its title, which is why the text-page test expects
     * "内容通知" for the title "通知".
     */
    private MessagesArea.Message post(int type, String title, String param, String sender) {
        return Cloud.area(MessagesArea.class).add(mUserId, type, title, "内容" + title, param, sender);
    }

    /** Opens the centre and waits for the first page; returns its list. */
    private ListView open(MsgCenterActivity[] out, int rows) {
        // The activity goes back through out[0] so callers can read its started intents. The wait
        // needs both the expected item count and at least one laid-out child, because loading runs
        // over HTTP and the later touches and getChildAt calls need real row views.
        out[0] = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListView list = out[0].findViewById(R.id.listView_Messages);
        Cloud.waitFor(() -> list.getCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /**
     * All three events share down time t and are 10 ms apart, so they form one down-move-up drag
     * from (x0, y0) to (x1, y1).
     */
    private static void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static String title(ListView list, int i) {
        return ((MessageModel) list.getItemAtPosition(i)).getTitle();
    }

    /**
     * Twelve messages are listed newest first. The first page holds 10 with m12 on top. Scrolling
     * to row 9 and dragging up 400 px from near the bottom loads the other 2, leaving m1 at index
     * 11. Dragging down 400 px from the top reloads from the first page, so the count drops back
     * to 10 with the new m13 first.
     */
    @Test
    public void pagesTenAtATimeWithPullUpAndPullDown() {
        for (int i = 1; i <= 12; i++) {
            post(0, "m" + i, null, null);
        }
        ListView list = open(new MsgCenterActivity[1], 10);
        assertEquals("m12", title(list, 0));
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        touch(list, 10, list.getHeight() - 10, 10, list.getHeight() - 410);
        Cloud.waitFor(() -> list.getCount() == 12);
        assertEquals("m1", title(list, 11));
        post(0, "m13", null, null);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        touch(list, 10, 10, 10, 410);
        Cloud.waitFor(() -> list.getCount() == 10 && "m13".equals(title(list, 0)));
    }

    /**
     * Because b was posted last it sits in row 0. The first gesture swipes that row 280 px
     * leftward across its middle, and the second taps 10 px from the right edge of the same row;
     * only b must go. The last open builds a new activity to show the deletion reached the server.
     */
    @Test
    public void swipeDeletesAtTheStandIn() {
        post(0, "a", null, null);
        post(0, "b", null, null);
        ListView list = open(new MsgCenterActivity[1], 2);
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, list.getWidth() - 20, y, list.getWidth() - 300, y);
        touch(list, list.getWidth() - 10, y, list.getWidth() - 10, y);
        Cloud.waitFor(() -> list.getCount() == 1);
        assertEquals("a", title(list, 0));
        assertEquals(1, open(new MsgCenterActivity[1], 1).getCount());
    }

    /**
     * Row 0 is the later post, 活动, whose param is a URL, so clicking it starts WebViewActivity,
     * which loads that URL in the WebView placed in its webview frame. Row 1, 通知, has no param and
     * opens SystemMessageActivity with the message content.
     */
    @Test
    public void systemMessageOpensItsTextOrWebPage() {
        post(0, "通知", null, null);
        post(0, "活动", "http://127.0.0.1:1/news.html", null);
        MsgCenterActivity[] a = new MsgCenterActivity[1];
        ListView list = open(a, 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(a[0]).getNextStartedActivity();
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView view = (WebView) ((FrameLayout) w.findViewById(R.id.webview)).getChildAt(0);
        assertEquals("http://127.0.0.1:1/news.html", shadowOf(view).getLastLoadedUrl());
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent text = shadowOf(a[0]).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("内容通知", Robolectric.buildActivity(SystemMessageActivity.class, text).setup().get().mContent);
    }

    /**
     * A second account (secret2) invites the first by phone, then LoginBiz logs the first account
     * back in so the centre lists that one request. Accepting waits for the model status "2", and
     * notifyDataSetChanged plus idling rebind the row to "已接受". Agreeing again gives "好友请求不存在",
     * and a new screen still shows "已接受", so the acceptance was stored on the server.
     */
    @Test
    public void friendRequestAcceptedAtTheStandInStaysAccepted() {
        Cloud.signIn("secret2");
        String friend = UserFactory.getInstance().getUserModel().getUserId();
        Cloud.<String>call(cb -> new FriendBiz().invite(cb, mPhone, -1));
        Cloud.<AuthModel>call(cb -> new LoginBiz().login(cb, mPhone, "secret1", -1));
        ListView list = open(new MsgCenterActivity[1], 1);
        TextView accept = list.getChildAt(0).findViewById(R.id.textView_Accept);
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        Cloud.waitFor(() -> "2".equals(((MessageModel) list.getItemAtPosition(0)).getStatus()));
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已接受", ((TextView) list.getChildAt(0).findViewById(R.id.textView_Accept)).getText().toString());
        assertEquals("好友请求不存在", Cloud.<String>call(cb -> new FriendBiz().agree(cb, friend, -1)).msg);
        assertEquals("已接受", ((TextView) open(new MsgCenterActivity[1], 1).getChildAt(0).findViewById(R.id.textView_Accept)).getText().toString());
    }
}
