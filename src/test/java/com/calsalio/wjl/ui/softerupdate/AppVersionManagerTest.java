/*
 * Checks AppVersionManager's update check, FileDownManager's download of the offered file, and
 * UserSectionBiz feedback against the local cloud server. check() passes a listener whose three
 * callbacks each write one string into mResult, then blocks until one has fired. The new-version
 * callback also keeps the model in mNew so the download test can look up its URL.
 */
package com.calsalio.wjl.ui.softerupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calsalio.clife.business.biz.AppVersionBiz;
import com.calsalio.clife.business.biz.section.UserSectionBiz;
import com.calsalio.clife.model.AppVersionModel;
import com.calsalio.clife.network.file.FileDownManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cloud.AppArea;
import cloud.Cloud;

/** The menu's update check and download, and feedback, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionManagerTest {
    /**
     * The single slot is written from a callback and read after Cloud.waitFor. It holds "new N",
     * "none current latest", or the failure message.
     */
    private final String[] mResult = new String[1];
    private AppVersionModel mNew;

    @Before
    public void setUp() {
        Cloud.start();
    }

    private void check() {
        AppVersionManager.getInstance(RuntimeEnvironment.getApplication()).checkAppVersion(new AppVersionManager.OnAppVersionListenr() {
            public void checkAppVersionFailure(int code, String msg) {
                mResult[0] = msg;
            }

            public void hasNewVersion(AppVersionModel model) {
                mNew = model;
                mResult[0] = "new " + model.getMainVersion();
            }

            public void hasNoNewVersion(int current, int latest) {
                mResult[0] = "none " + current + " " + latest;
            }
        });
        Cloud.waitFor(() -> mResult[0] != null);
    }

    @Test
    public void newerVersionReportedAndItsFileDownloaded() throws Exception {
        byte[] apk = "apk v2".getBytes();
        Cloud.area(AppArea.class).publish(AppVersionBiz.APP_TYPE, 2, apk);
        check();
        assertEquals("new 2", mResult[0]);
        FileDownManager down = FileDownManager.getInstance();
        // An id other than -1 straight after the check shows the offer has already started
        // downloading the file. The handler attached to that id must then get a message with what
        // 8 and the id, and the saved file must hold exactly the published bytes.
        long id = down.getId(mNew.getUrl());
        assertNotEquals(-1, id);
        Message[] got = new Message[1];
        down.getExecuteDownHandler().add(id, new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        });
        Cloud.waitFor(() -> got[0] != null);
        assertEquals(8, got[0].what);
        assertEquals(id, got[0].obj);
        assertEquals(id, down.getId(mNew.getUrl()));
        assertArrayEquals(apk, Files.readAllBytes(new File(down.getFileUri(id).getPath()).toPath()));
    }

    @Test
    public void sameVersionAtTheStandInIsNoNewVersion() {
        Cloud.area(AppArea.class).publish(AppVersionBiz.APP_TYPE, 1, new byte[1]);
        check();
        assertEquals("none 1 1", mResult[0]);
    }

    @Test
    public void feedbackReachesTheStandIn() {
        Cloud.signIn("secret1");
        Cloud.<String>call(cb -> new UserSectionBiz().feedback(cb, "", "水温不稳", -1));
        AppArea app = Cloud.area(AppArea.class);
        // AppArea stores each feedback as userId, contact and content, so index 2 of the last
        // entry is the content just sent.
        assertEquals("水温不稳", app.feedback.get(app.feedback.size() - 1)[2]);
    }
}
